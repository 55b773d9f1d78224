/*
 * Holds one comment reply and a notice about improper content. The notice starts as an empty
 * string, so it reads as empty rather than null until it is set.
 */
package com.tallatix.android.model.json.result;

/**
 * 评论回复数据
 */

public class CommentReplyData {

    private String discordContent = ""; // 评论不当提示

    private CommentReplyInfo reply;// 当前评论

    public String getDiscordContent() {
        return discordContent;
    }

    public void setDiscordContent(String discordContent) {
        this.discordContent = discordContent;
    }

    public CommentReplyInfo getReply() {
        return reply;
    }

    public void setReply(CommentReplyInfo reply) {
        this.reply = reply;
    }
}
