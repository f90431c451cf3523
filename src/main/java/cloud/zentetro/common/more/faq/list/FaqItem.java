/*
 * Holds one FAQ entry as a question string and an answer string, both set by the constructor and
 * read back through the two getters.
 */
package cloud.zentetro.common.more.faq.list;

public class FaqItem {

    private String question;
    private String answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

}
