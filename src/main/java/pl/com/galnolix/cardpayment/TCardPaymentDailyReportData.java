/*
 * Collects a terminal's end-of-day report: header fields are set one by one through setters, and
 * transactions are appended in arrival order. The same object can write itself to a UTF-8 XML file
 * or hand out a printable view. The XML file has one root element with the header as attributes
 * and one empty transaction element per entry. The view is a non-static inner class, so it reads
 * the outer fields live: values set after getAsPrintableData are still seen by it.
 */
package pl.com.galnolix.cardpayment;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import unnamed.ConfigSection;
import unnamed.Decimal;

/**
 * Raport zamknięcia dnia z terminala: nagłówek (data, MID, TID, zakres numerów paragonów) i lista
 * transakcji; zapisywany do pliku XML i drukowany.
 */
public class TCardPaymentDailyReportData {

    /** Transakcja raportu dziennego. */
    public static final class TReportTransaction {
        public final int receiptNumber;
        public final String type;
        public final String accountNumber;
        public final Decimal amount;

        public TReportTransaction(int receiptNumber, String type, String accountNumber, Decimal amount) {
            this.receiptNumber = receiptNumber;
            this.type = type;
            this.accountNumber = accountNumber;
            this.amount = amount;
        }
    }

    /** Raport w postaci do wydruku, z ustawieniami wydruku raportu. */
    public final class TEFTDailyReportPrintableData {

        private TEFTDailyReportPrintableData() {
        }

        public ConfigSection getSettings() {
            return settings;
        }

        public LocalDateTime getDate() {
            return date;
        }

        public String getMID() {
            return mid;
        }

        public String getTID() {
            return tid;
        }

        public String getReceiptBegin() {
            return receiptBegin;
        }

        public String getReceiptEnd() {
            return receiptEnd;
        }

        public List<TReportTransaction> getTransactions() {
            // Read-only wrapper over the same list, so transactions added later show up here, but
            // callers cannot change the list through it.
            return Collections.unmodifiableList(transactions);
        }
    }

    private final ConfigSection settings;
    /**
     * Kept in insertion order, and duplicates are kept; saveXML and the printable view both walk
     * it in that order.
     */
    private final List<TReportTransaction> transactions = new ArrayList<TReportTransaction>();
    private LocalDateTime date;
    private String mid;
    private String tid;
    private String receiptBegin;
    private String receiptEnd;

    public TCardPaymentDailyReportData(ConfigSection settings) {
        this.settings = settings;
    }

    public void setDate(LocalDateTime date) {
        this.date = date;
    }

    public void setMID(String mid) {
        this.mid = mid;
    }

    public void setTID(String tid) {
        this.tid = tid;
    }

    public void setReceiptBegin(String receiptBegin) {
        this.receiptBegin = receiptBegin;
    }

    public void setReceiptEnd(String receiptEnd) {
        this.receiptEnd = receiptEnd;
    }

    public void addTransaction(TReportTransaction transaction) {
        transactions.add(transaction);
    }

    /** Zapisuje raport do pliku XML (UTF-8); pola nieustawione są pomijane. */
    public void saveXML(File file) throws IOException, XMLStreamException {
        // try-with-resources closes the file writer even when writing fails midway;
        // XMLStreamWriter.close does not close its underlying output.
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
            xml.writeStartDocument("UTF-8", "1.0");
            xml.writeStartElement("dailyReport");
            // Null header fields produce no attribute at all rather than an empty one; the date is
            // written in LocalDateTime's toString form.
            attribute(xml, "date", date);
            attribute(xml, "mid", mid);
            attribute(xml, "tid", tid);
            attribute(xml, "receiptBegin", receiptBegin);
            attribute(xml, "receiptEnd", receiptEnd);
            for (TReportTransaction t : transactions) {
                xml.writeEmptyElement("transaction");
                // receiptNumber is an int, so the receipt attribute is written for every
                // transaction, while type and account are left out when null.
                attribute(xml, "receipt", t.receiptNumber);
                attribute(xml, "type", t.type);
                attribute(xml, "account", t.accountNumber);
                // The amount is dereferenced directly and formatted with the pattern "0.00", so,
                // unlike the other fields, it is not skipped when null.
                attribute(xml, "amount", t.amount.format("0.00"));
            }
            // writeEndDocument closes the still-open root element, so no explicit end element is
            // needed.
            xml.writeEndDocument();
            xml.close();
        }
    }

    /**
     * Converts with toString, so the int receipt number and the date get their standard Java text.
     */
    private static void attribute(XMLStreamWriter xml, String name, Object value) throws XMLStreamException {
        if (value != null) {
            xml.writeAttribute(name, value.toString());
        }
    }

    /**
     * Each call returns a new view, but all views share this object's fields and transaction list.
     */
    public TEFTDailyReportPrintableData getAsPrintableData() {
        return new TEFTDailyReportPrintableData();
    }
}
