/*
 * Answer for the simple service, keeping only the object slot taken from the semantic slots.
 */
package com.velverio.iqdii.module.voice.bean;

public class SimpleAnswer extends BaseAnswer {

    public Semantic semantic = new Semantic();

    public class Semantic {

        public Slot slot = new Slot();

        public class Slot {
            public String object = "股票名称";
        }
    }
}
