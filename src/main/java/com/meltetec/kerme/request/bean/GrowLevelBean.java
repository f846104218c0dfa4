package com.meltetec.kerme.request.bean;

/**
 * One growth level of the ResultGrowLevelList; its range starts at range.from growth points.
 */
public class GrowLevelBean {
    // 等级成长值范围
    private Range range;

    /**
     * Null when the reply leaves range out.
     */
    public Range getRange() {
        return range;
    }

    public static class Range {
        // 成长值下限
        private int from;

        /**
         * 0 when the reply leaves it out.
         */
        public int getFrom() {
            return from;
        }
    }
}
