/*
 * Serializable holder of an invigilation flag and faceSec, filled by ExamFaceCollectActivity (flag
 * true, faceSec from the exam data) and passed to ExamActivity.start.
 */
package com.alverio.company.feature.exam;

import java.io.Serializable;

public class ExamParameter implements Serializable {
    private boolean isNeedInvigilate;
    private int faceSec;

    public boolean isNeedInvigilate() {
        return isNeedInvigilate;
    }

    public void setNeedInvigilate(boolean needInvigilate) {
        isNeedInvigilate = needInvigilate;
    }

    public int getFaceSec() {
        return faceSec;
    }

    public void setFaceSec(int faceSec) {
        this.faceSec = faceSec;
    }
}
