package unnamed;

/** A receipt the printer prints. */
public interface Receipt {

    /** The TELEKOD to copy by hand when printing fails; empty when there is none. */
    String getTelecode();
}
