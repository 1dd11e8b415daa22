/*
 * The four lot description slots that LotSettingsImpl fills from config.
 */
package unnamed;

enum DescriptionField {
	DESCRIPTION1, DESCRIPTION2, DESCRIPTION3, DESCRIPTION4;
}
