/*
 * Callback pair reporting whether an exam submission succeeded, with its response.
 */
package com.alverio.company.feature.exam.submit;

import com.mivinor.module.company.model.ExamSubmitRes;

public interface ExamSubmitCallback {
    void onSubmitSuccess(ExamSubmitRes res);

    void onSubmitFailed();
}
