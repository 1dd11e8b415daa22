/*
 * Holds the dialog result and the raw text typed at a prompt, and turns that text into a Decimal
 * on request.
 */
package unnamed;

/** An answer typed or chosen at a prompt. */
class PromptAnswer implements DialogResponse {
    private final DialogResult result;
    private final String text;

    PromptAnswer(DialogResult result, String text) {
        this.result = result;
        this.text = text;
    }

    @Override
    public DialogResult getResult() {
        return result;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Decimal getAmount() {
        // A comma is swapped for a dot, so "12,50" parses the same as "12.50". A
        // NumberFormatException from parsing yields null rather than an error.
        try {
            return DecimalField.parse(text.replace(',', '.'));
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
