/*
 * Main window operations used by other code: showing the start screen, asking a question, and
 * printing Z and X reports.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Answer;

/**
 * Okno główne programu.
 */
public interface MainWindow {

    void showStartScreen();

    Answer ask(String title, String question);

    void printZReport();

    void printXReport(boolean first, boolean second);
}
