/*
 * Answer for the openQA service, adding an operation and a nested answer type and text.
 */
package com.velverio.iqdii.module.voice.bean;

public class OpenAnswer extends BaseAnswer {

    public String operation = "ANSWER";

    public class Answer {
        public String type = "T";

        public String text = "d";
    }

    public Answer answer = new Answer();

}
