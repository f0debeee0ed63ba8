/*
 * Input for NestDBManager.ftsQueryRelation, holding two phrases and the relation that joins them.
 */
package com.dingtalk.nest.db;

public final class NestFtsQueryRelation {
    public String phraseLeft;

    public String phraseRight;

    /**
     * Defaults to RELATION_AND, and the constructor keeps this default when passed null, so
     * construction never leaves it null.
     */
    public NestFtsRelation relation = NestFtsRelation.RELATION_AND;

    public NestFtsQueryRelation() {
    }

    public NestFtsQueryRelation(
            String phraseLeft,
            String phraseRight,
            NestFtsRelation relation) {
        this.phraseLeft = phraseLeft;
        this.phraseRight = phraseRight;
        // For example, new NestFtsQueryRelation("a", "b", null) ends with relation set to
        // RELATION_AND.
        if (relation != null) {
            this.relation = relation;
        }
    }

    public String getPhraseLeft() {
        return phraseLeft;
    }

    public String getPhraseRight() {
        return phraseRight;
    }


    public NestFtsRelation getRelation() {
        return relation;
    }

    @Override
    public String toString() {
        return "NestFtsQueryRelation{"
            + "phraseLeft=" + phraseLeft
            + ",phraseRight=" + phraseRight
            + ",relation=" + relation
            + "}";
    }
}
