package unnamed;

/**
 * Indeks produktów według pól metadanych zbioru warunków lotIndex.
 */
class ProductIndexImpl implements ProductIndex {
    final ProductLotIndex2 lotIndex;

    ProductIndexImpl(ProductLotIndex2 lotIndex) {
        this.lotIndex = lotIndex;
    }
}
