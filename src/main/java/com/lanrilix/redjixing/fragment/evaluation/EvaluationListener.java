/*
 * Receives each filter's total evaluation count from the list fragments.
 */
package com.lanrilix.redjixing.fragment.evaluation;

public interface EvaluationListener {
    void setAllEvaluationCount(int count);

    void setFigureEvaluationCount(int count);

    void setLowGradeEvaluationCount(int count);
}
