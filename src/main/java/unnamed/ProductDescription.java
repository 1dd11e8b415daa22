/*
 * Pairs a DescriptionField slot with its text; LotSettingsImpl builds one for each configured
 * description.
 */
package unnamed;

public class ProductDescription {
	DescriptionField type;
	String value = null;

	public ProductDescription(DescriptionField type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
