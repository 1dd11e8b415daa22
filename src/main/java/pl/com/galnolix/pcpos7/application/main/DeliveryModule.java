package pl.com.galnolix.pcpos7.application.main;

/**
 * Moduł dostaw gastronomii.
 */
public interface DeliveryModule {

    DeliveryFilter getFilter();
}
