/*
 * Holds seven int counters and defines value equality over all of them, so two instances with the
 * same counts are equal and hash alike, as hash-based collections require.
 */
package com.lanrilix.redjixing.bean;

@SuppressWarnings("all")
public class MineInfoBean {

    /**
     * friendCount : 0
     * attentionCount : 0
     * fansCount : 0
     * clusterCount : 0
     */

    private int friendCount;
    private int attentionCount;
    private int fansCount;
    private int clusterCount;
    /**
     * obligationCount, usedCount and prepareEvaluateCount are absent from the sample above and
     * stay 0 when not supplied.
     */
    private int obligationCount;
    private int usedCount;
    private int prepareEvaluateCount;

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getClusterCount() {
        return clusterCount;
    }

    public void setClusterCount(int clusterCount) {
        this.clusterCount = clusterCount;
    }

    public int getObligationCount() {
        return obligationCount;
    }

    public void setObligationCount(int obligationCount) {
        this.obligationCount = obligationCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(int usedCount) {
        this.usedCount = usedCount;
    }

    public int getPrepareEvaluateCount() {
        return prepareEvaluateCount;
    }

    public void setPrepareEvaluateCount(int prepareEvaluateCount) {
        this.prepareEvaluateCount = prepareEvaluateCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance is never equal to a plain
        // MineInfoBean, even with identical counts.
        if (o == null || getClass() != o.getClass()) return false;

        MineInfoBean that = (MineInfoBean) o;

        // All seven counters are compared, and hashCode mixes the same seven, so equal objects
        // always get equal hashes.
        return friendCount == that.friendCount &&
                attentionCount == that.attentionCount &&
                fansCount == that.fansCount &&
                clusterCount == that.clusterCount &&
                obligationCount == that.obligationCount &&
                usedCount == that.usedCount &&
                prepareEvaluateCount == that.prepareEvaluateCount;
    }

    @Override
    public int hashCode() {
        // Folds the counters in field order with a multiplier of 31. With friendCount 1 and the
        // rest 0 the result is 31^6 = 887503681, and with attentionCount 1 alone it is 31^5 =
        // 28629151. Large counts overflow silently in int arithmetic, which only changes the hash
        // value.
        int result = friendCount;
        result = 31 * result + attentionCount;
        result = 31 * result + fansCount;
        result = 31 * result + clusterCount;
        result = 31 * result + obligationCount;
        result = 31 * result + usedCount;
        result = 31 * result + prepareEvaluateCount;
        return result;
    }

}
