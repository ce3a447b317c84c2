/*
 * Plain entity pairing a componentId with a knowledgeId, plus a Long row id that the database
 * assigns. ComponentKnowledgeDao reads and writes it, and the entity itself has no behaviour.
 */
package com.mivinor.module.company.model;

/**
 * Link of a column component to a knowledge row it shows.
 */
public class ComponentKnowledge {

    /**
     * Null until the row is inserted; the DAO then writes the new row id back into it.
     */
    private Long id;
    private String componentId;
    private String knowledgeId;

    public ComponentKnowledge() {
    }

    /**
     * Leaves id null, which makes an insert assign a fresh row id instead of reusing one.
     */
    public ComponentKnowledge(String componentId, String knowledgeId) {
        this.componentId = componentId;
        this.knowledgeId = knowledgeId;
    }

    /**
     * Used when reading a row back, because the stored id is already known.
     */
    public ComponentKnowledge(Long id, String componentId, String knowledgeId) {
        this.id = id;
        this.componentId = componentId;
        this.knowledgeId = knowledgeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
