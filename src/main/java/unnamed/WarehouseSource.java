package unnamed;

/**
 * Źródło danych o magazynach dla edytora produktu.
 */
interface WarehouseSource {
}
