package xfkj.elvalia.model.sever.reponse;

/**
 * The server's answer to a sent feedback; the app only looks at whether it succeeded.
 */
public class FeedbackResponse {
}
