/*
 * One security question: its numeric id and text, read-only.
 */
package com.rentazo.user.model;

public class SecurityQuestionsModel {
    int QuestionID;
    String Question;

    public int getQuestionID() {
        return QuestionID;
    }

    public String getQuestion() {
        return Question;
    }
}
