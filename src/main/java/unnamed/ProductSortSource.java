package unnamed;

/**
 * Porównania wierszy listy produktów według kolumn, rosnąco, z wynikiem jak w Comparator.
 */
interface ProductSortSource {

    int compareName(int first, int second);

    int compareAbbrevName(int first, int second);

    int comparePrice1(int first, int second);

    int comparePrice2(int first, int second);

    int comparePrice3(int first, int second);

    int comparePrice4(int first, int second);

    int compareVatRateName(int first, int second);

    int compareUnitName(int first, int second);

    int compareProductGroup(int first, int second);

    /** Porównuje kody kreskowe o numerach firstBarcode i secondBarcode dwóch produktów. */
    int compareBarcode(int first, int firstBarcode, int second, int secondBarcode);

    int compareStock(int first, int second);

    int compareIndex(int first, int second);

    int compareDescription1(int first, int second);

    int compareDescription2(int first, int second);

    int compareDescription3(int first, int second);

    int compareDescription4(int first, int second);

    int compareStatus(int first, int second);

    int compareLotStoreCount(int first, int second);
}
