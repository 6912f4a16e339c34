package xfkj.elvalia.model.sever.reponse;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One feedback of the user as the server keeps it, with the replies it got. Status 2 means dealt
 * with.
 */
public class AdviceResponse implements Serializable {
    private String content;
    private String image1;
    private String image2;
    private String image3;
    private int status;
    private Date createdAt;
    private List<ReplyListBean> replyList;

    public String getContent() {
        return content;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public int getStatus() {
        return status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    /** A reply to the feedback. */
    public static class ReplyListBean implements Serializable {
        private String content;
        private Date createdAt;

        public String getContent() {
            return content;
        }

        public Date getCreatedAt() {
            return createdAt;
        }
    }
}
