package unnamed;

/**
 * Reguły otwierania i kontynuowania zmian kasjerów.
 */
public interface ShiftManager {

    /** Decyzja dla operatora na danej pozycji wobec listy zmian. */
    ShiftDecision decide(ValueKey operatorId, int position, SectionList shifts);

    /** Pozycja, na której zapadła ostatnia decyzja dla operatora, albo -1. */
    int positionOf(ValueKey operatorId);
}
