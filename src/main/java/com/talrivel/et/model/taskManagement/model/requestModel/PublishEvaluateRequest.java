/*
 * Body of the publish-evaluation call: the task id, overall score, cost, free-text comment and one
 * Score per rated item. PublishEvaluationActivity fills it, setting the overall score to the
 * integer mean of the item scores and sending an empty cost as "0".
 */
package com.talrivel.et.model.taskManagement.model.requestModel;

import com.dalvitec.data.library.model.BaseRequest;

import java.util.List;

/**
 * 发表评价。The keys are the ones getTaskDetail returns for a rated task (evScore, evCost, evMemo,
 * scoreList); scores are on the 0-100 scale, 20 per star.
 */
public class PublishEvaluateRequest extends BaseRequest {

    //任务id
    private String taskId;
    //总评分
    private String evScore;
    //维修花费
    private String evCost;
    //评价内容
    private String evMemo;
    //各评价项评分
    private List<Score> scoreList;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getEvScore() {
        return evScore;
    }

    public void setEvScore(String evScore) {
        this.evScore = evScore;
    }

    public String getEvCost() {
        return evCost;
    }

    public void setEvCost(String evCost) {
        this.evCost = evCost;
    }

    public String getEvMemo() {
        return evMemo;
    }

    public void setEvMemo(String evMemo) {
        this.evMemo = evMemo;
    }

    public List<Score> getScoreList() {
        return scoreList;
    }

    /**
     * The list reference is kept as passed, so later changes the caller makes to that list show up
     * in this request too.
     */
    public void setScoreList(List<Score> scoreList) {
        this.scoreList = scoreList;
    }

    /**
     * One item's rating, pairing the evaluation item id with its integer score; it has no setters,
     * so it cannot change once built.
     */
    public static class Score {
        private String evItemId;
        private int score;

        public Score(String evItemId, int score) {
            this.evItemId = evItemId;
            this.score = score;
        }

        public String getEvItemId() {
            return evItemId;
        }

        public int getScore() {
            return score;
        }
    }
}
