/*
 * Holds the result and similarity of a face check, both kept as strings exactly as set, so a
 * caller must parse the similarity itself.
 */
package com.mivinor.module.company.model;

public class FaceCheckRes {

    private String result;
    private String similarity;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }
}
