package pl.com.galnolix.pcpos7.application.main;

/**
 * Import dokumentu inwentaryzacji z pliku.
 */
class InventoryImporter {
}
