// Zastępuje terminal płatniczy odpytywany przez CardPaymentTransaction: prowadzi sprzedaż, zwrot, BLIK, pytania do kasjera, raport dzienny i ostatnią transakcję.
package unnamed;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Każdy odczyt stanu przesuwa operację o krok (oczekiwanie na kartę, PIN, centrum autoryzacji,
 * podpis, koniec transakcji); pytanie do kasjera wstrzymuje ją do odpowiedzi. Wynik zależy od
 * kwoty: do 100 zł bez potwierdzenia, do 500 zł PIN, do 1000 zł podpis, powyżej odmowa; kwota z
 * groszami 11 pyta o wypłatę gotówki, z groszami 22 o walutę, z groszami 33 o kwotę napiwku. Kod
 * BLIK ma mieć 6 cyfr.
 */
public class PaymentTerminalStandIn implements PaymentTerminal {

    private static final String MERCHANT_ID = "000123456";
    private static final String TERMINAL_ID = "T0001234";
    private static final String CARD = "************0002";
    private static final String CURRENCIES = "PLN;EUR";

    /** Pytanie do kasjera; odpowiedź to tekst i "\e", "\n" albo nic. */
    private interface Answer {
        void accept(String text, boolean no) throws TerminalCommandException;
    }

    private record Question(int id, int kind, String message, String text, int maxLength, Answer answer) {
    }

    private record Step(StateCode state, Question question) {
    }

    private final Deque<Step> steps = new ArrayDeque<Step>();
    private final List<TransactionResult> day = new ArrayList<TransactionResult>();
    private StateCode state = StateCode.ts00_Idle;
    private Question question;
    private int questions;
    private int receipts;
    private TransactionType type;
    private Decimal amount;
    private Decimal cashback;
    private AuthMethod authMethod;
    private String account;
    private ResultCode outcome;
    private TransactionResult result;
    private TransactionResult last;

    @Override
    public TerminalState readState() {
        if (question == null && !steps.isEmpty()) {
            Step step = steps.poll();
            state = step.state();
            question = step.question();
            if ((state == StateCode.ts05_WaitSign || state == StateCode.ts06_WaitTrEnd) && result == null) {
                finish();
            }
        }
        if (question == null) {
            return new TerminalState(state, "", 0, 0, "", 0, false);
        }
        return new TerminalState(state, question.message(), question.id(), question.kind(), question.text(), question.maxLength(), true);
    }

    private void finish() {
        boolean accepted = outcome == ResultCode.tr00_Accepted;
        result = new TransactionResult(outcome, type, amount, cashback, accepted ? authMethod : null, account, MERCHANT_ID, TERMINAL_ID, ++receipts);
        last = result;
        if (accepted) {
            day.add(result);
        }
    }

    private void begin(TransactionType operation, Decimal value) throws TerminalCommandException {
        if (state != StateCode.ts00_Idle) {
            throw new TerminalCommandException(1, "Terminal zajęty: " + state.text());
        }
        type = operation;
        amount = value;
        cashback = null;
        account = CARD;
        result = null;
        int minor = value.getField(DecimalField.AMOUNT).getValue();
        outcome = minor > 100000 ? ResultCode.tr01_Declined : ResultCode.tr00_Accepted;
        authMethod = minor <= 10000 ? null : minor <= 50000 ? AuthMethod.am_PIN : AuthMethod.am_Signature;
        step(StateCode.ts01_WaitCard, null);
        if (minor % 100 == 22) {
            if (operation == TransactionType.tt02_Refund) {
                step(StateCode.ts0C_WaitAction, question(3, "Zmiana waluty?", "", 0, (text, no) -> {
                    if (!no) {
                        steps.addFirst(currencyMenu());
                    }
                }));
            } else {
                steps.add(currencyMenu());
            }
        }
        if (minor % 100 == 11 && operation == TransactionType.tt01_Purchase) {
            step(StateCode.ts0C_WaitAction, question(3, "Transakcja z wypłatą gotówki (cashback)?", "", 0, (text, no) -> {
                if (!no) {
                    steps.addFirst(new Step(StateCode.ts0F_CashBackAmount, question(0, "Podaj kwotę wypłaty gotówki", "N", 7, this::cashbackAmount)));
                }
            }));
        }
        if (minor % 100 == 33 && operation == TransactionType.tt01_Purchase) {
            step(StateCode.ts0C_WaitAction, question(0, "Podaj kwotę napiwku", "N", 7, (text, no) -> {
                if (no) {
                    cancel();
                } else {
                    amount = amount.add(minorUnits(text));
                }
            }));
        }
        if (authMethod == AuthMethod.am_PIN) {
            step(StateCode.ts02_WaitPIN, null);
        }
        step(StateCode.ts04_WaitHost, null);
        if (authMethod == AuthMethod.am_Signature && outcome == ResultCode.tr00_Accepted) {
            step(StateCode.ts05_WaitSign, null);
        }
        step(StateCode.ts06_WaitTrEnd, null);
    }

    private void cashbackAmount(String text, boolean no) throws TerminalCommandException {
        if (no) {
            cancel();
            return;
        }
        cashback = minorUnits(text);
        type = TransactionType.tt03_Cashback;
    }

    private static Decimal minorUnits(String text) throws TerminalCommandException {
        try {
            return DecimalField.valueOf(Long.parseLong(text)).convert(DecimalField.AMOUNT, 2);
        } catch (NumberFormatException e) {
            throw new TerminalCommandException(4, "Nieprawidłowa kwota: " + text);
        }
    }

    private Step currencyMenu() {
        return new Step(StateCode.ts0E_DCCCurrency, question(0, CURRENCIES, "N", 1, (text, no) -> {
            if (no || !text.matches("[1-9]") || Integer.parseInt(text) > ByteUtils.split(CURRENCIES, ";").length) {
                cancel();
            }
        }));
    }

    private Question question(int kind, String message, String text, int maxLength, Answer answer) {
        return new Question(++questions, kind, message, text, maxLength, answer);
    }

    private void step(StateCode code, Question ask) {
        steps.add(new Step(code, ask));
    }

    /** Przerywa operację: sprzedaż lub zwrot bez wyniku kończy się wynikiem "przerwana przez użytkownika". */
    private void cancel() {
        steps.clear();
        question = null;
        if (type == null) {
            state = StateCode.ts00_Idle;
            return;
        }
        if (result == null) {
            outcome = ResultCode.tr07_TransactionInterruptedByUser;
        }
        step(StateCode.ts06_WaitTrEnd, null);
    }

    @Override
    public void startSale(Decimal value, String description, String tags) throws TerminalCommandException {
        String blik = blikCode(tags.getBytes(StandardCharsets.ISO_8859_1));
        begin(TransactionType.tt01_Purchase, value);
        if (blik != null) {
            steps.clear();
            account = "BLIK";
            authMethod = null;
            // Any six digits are accepted here, unlike BLIK itself, where a code goes through only
            // if the payer's banking app issued it and the payer confirms the payment there.
            outcome = blik.matches("[0-9]{6}") ? ResultCode.tr00_Accepted : ResultCode.tr01_Declined;
            step(StateCode.ts04_WaitHost, null);
            step(StateCode.ts06_WaitTrEnd, null);
        }
    }

    /** Wartość pola DF 02 z pól TLV zlecenia albo null. */
    private static String blikCode(byte[] tags) {
        int i = 0;
        while (i < tags.length) {
            int tag = tags[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                tag = tag << 8 | tags[i++] & 0xFF;
            }
            int length = tags[i++] & 0xFF;
            if (length > 0x80) {
                int bytes = length & 0x7F;
                length = 0;
                while (bytes-- > 0) {
                    length = length << 8 | tags[i++] & 0xFF;
                }
            }
            if (tag == 0xDF02) {
                return new String(tags, i, length, StandardCharsets.UTF_8);
            }
            i += length;
        }
        return null;
    }

    @Override
    public void startRefund(Decimal value, String posTransactionNumber) throws TerminalCommandException {
        begin(TransactionType.tt02_Refund, value);
    }

    @Override
    public void sendDialogResponse(int dialogId, String response) throws TerminalCommandException {
        boolean no = response.endsWith("\\e");
        String text = no || response.endsWith("\\n") ? response.substring(0, response.length() - 2) : response;
        if (question == null || question.id() != dialogId) {
            if (!no) {
                throw new TerminalCommandException(3, "Terminal nie czeka na odpowiedź nr " + dialogId);
            }
            cancel();
            return;
        }
        Question answered = question;
        question = null;
        answered.answer().accept(text, no);
    }

    @Override
    public TransactionResult readTransactionResult() throws TerminalCommandException {
        if (result == null || (state != StateCode.ts05_WaitSign && state != StateCode.ts06_WaitTrEnd)) {
            throw new TerminalCommandException(2, "Brak wyniku transakcji");
        }
        TransactionResult read = result;
        if (state == StateCode.ts06_WaitTrEnd) {
            result = null;
            type = null;
            steps.clear();
            state = StateCode.ts00_Idle;
        }
        return read;
    }

    @Override
    public TransactionResult readLastTransaction() throws TerminalCommandException {
        if (last == null) {
            throw new TerminalCommandException(2, "Brak ostatniej transakcji");
        }
        return last;
    }

    @Override
    public void requestDailyReport() throws TerminalCommandException {
        if (state != StateCode.ts00_Idle) {
            throw new TerminalCommandException(1, "Terminal zajęty: " + state.text());
        }
        step(StateCode.ts09_InProgress, null);
        step(StateCode.ts0D_BatchCompleted, null);
    }

    @Override
    public TransactionResult readReportTransaction(int index) throws TerminalCommandException {
        if (state != StateCode.ts0D_BatchCompleted) {
            throw new TerminalCommandException(2, "Brak raportu dziennego");
        }
        if (index > day.size()) {
            throw new TerminalCommandException(8, "Koniec raportu");
        }
        return day.get(index - 1);
    }

    @Override
    public DailyReportInfo clearDailyReport() {
        day.clear();
        state = StateCode.ts00_Idle;
        return new DailyReportInfo(LocalDateTime.now().withNano(0));
    }

    /** Terminal zachowuje stan między połączeniami. */
    @Override
    public void close() {
    }
}
