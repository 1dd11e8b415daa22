/*
 * Reads lot-handling settings from one ConfigSection in the constructor and exposes them through
 * getters; absent settings keep their field defaults. Integer codes are mapped: 0, 1 and 2 to
 * selection modes or unique-check levels, exactly 1 to true for flags, and 1 to an open lot
 * period. A ConfigException aborts every read after it and is printed, so the later settings keep
 * their defaults. The five Polish-named entries sit in their own catch, so a failure there does
 * not stop the remaining reads.
 */
package unnamed;

public class LotSettingsImpl implements LotSettings {

	private String name = null;
	private boolean enabled = false;
	private LotSelectionMode selectLotOnOutcome = LotSelectionMode.NO_ALWAYS_BY_FIFO;
	private LotSelectionMode selectLotOnReceipt = LotSelectionMode.NO_ALWAYS_BY_FIFO;

	private boolean selectLotOnDeliveryCorrection = false;
	private boolean createLotOnDelivery = false;
	/**
	 * The enter* settings are stored as raw integers with default 1; no range is enforced.
	 */
	private int enterSalePrice = 1;
	private int enterExpiryDate = 1;
	private int enterLotNumber = 1;
	private int enterLotDescriptions = 1;
	private boolean defaultSalePrice = false;
	private LotPeriodType lotSupportType = LotPeriodType.PERIOD_CLOSED;
	private LotUniqueCheck lotNumberUniqueCheck = LotUniqueCheck.NO;

	/**
	 * Each description stays null when its config field is absent.
	 */
	private ProductDescription description1 = null;
	private ProductDescription description2 = null;
	private ProductDescription description3 = null;
	private ProductDescription description4 = null;

	public LotSettingsImpl(ConfigSection config) {
		try {
			if (config.hasField("name")) {
				name = config.getString("name");
			}
			if (config.hasField("description1")) {
				this.description1 = new ProductDescription(
						DescriptionField.DESCRIPTION1, config
								.getString("description1"));
			}
			if (config.hasField("description2")) {
				this.description2 = new ProductDescription(
						DescriptionField.DESCRIPTION2, config
								.getString("description2"));
			}
			if (config.hasField("description3")) {
				this.description3 = new ProductDescription(
						DescriptionField.DESCRIPTION3, config
								.getString("description3"));
			}
			if (config.hasField("description4")) {
				this.description4 = new ProductDescription(
						DescriptionField.DESCRIPTION4, config
								.getString("description4"));
			}
			// Any exception here is printed and skips only the rest of this group. For example, a
			// failure on WpisacNrPartii leaves WpisacOpisyPartii and DomyslnaCenaSprzedazy at
			// their defaults, but the reads after the catch still run.
			try {
				if (config.hasValue("WpisacCeneSprzedazy")) {
					this.enterSalePrice = config.getInteger(
							"WpisacCeneSprzedazy").intValue();
				}
				if (config.hasValue("WpisacDateWaznosci")) {
					this.enterExpiryDate = config.getInteger(
							"WpisacDateWaznosci").intValue();
				}
				if (config.hasValue("WpisacNrPartii")) {
					this.enterLotNumber = config.getInteger("WpisacNrPartii")
							.intValue();
				}
				if (config.hasValue("WpisacOpisyPartii")) {
					this.enterLotDescriptions = config.getInteger(
							"WpisacOpisyPartii").intValue();
				}
				if (config.hasValue("DomyslnaCenaSprzedazy")) {
					// Only exactly 1 gives true; 0 or 2 give false.
					this.defaultSalePrice = config.getInteger(
							"DomyslnaCenaSprzedazy").intValue() == 1;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (config.hasValue("selectlotondeliverycorrection")) {
				this.selectLotOnDeliveryCorrection = config.getInteger(
						"selectlotondeliverycorrection").intValue() == 1;
			}

			// The field must exist and have a non-null value before getInteger is called. A code
			// outside 0 to 2 matches no case and keeps NO_ALWAYS_BY_FIFO.
			if (config.hasField("selectLotOnOutcome")) {

				if (null != config.getValue("selectLotOnOutcome")) {

					int selectLotOnOutcome = config.getInteger(
							"selectLotOnOutcome").intValue();

					switch (selectLotOnOutcome) {
					case 0:
						this.selectLotOnOutcome = LotSelectionMode.NO_ALWAYS_BY_FIFO;
						break;
					case 1:
						this.selectLotOnOutcome = LotSelectionMode.YES_ALWAYS_ALLOW_CHANGE;
						break;
					case 2:
						this.selectLotOnOutcome = LotSelectionMode.YES_ONLY_FOR_REQUEST;
						break;
					}

				}

			}

			if (config.hasField("selectLotOnReceipt")) {

				if (null != config.getValue("selectLotOnReceipt")) {

					int selectLotOnReceipt = config.getInteger(
							"selectLotOnReceipt").intValue();

					switch (selectLotOnReceipt) {
					case 0:
						this.selectLotOnReceipt = LotSelectionMode.NO_ALWAYS_BY_FIFO;
						break;
					case 1:
						this.selectLotOnReceipt = LotSelectionMode.YES_ALWAYS_ALLOW_CHANGE;
						break;
					case 2:
						this.selectLotOnReceipt = LotSelectionMode.YES_ONLY_FOR_REQUEST;
						break;
					}

				}

			}
			// Any value other than 1, such as 0 or 2, gives PERIOD_CLOSED.
			if (config.hasValue("lotSupportType")) {
				this.lotSupportType = config.getInteger("lotSupportType")
						.intValue() == 1 ? LotPeriodType.PERIOD_OPEN
						: LotPeriodType.PERIOD_CLOSED;
			}
			if (config.hasField("createlotondelivery")) {

				if (null != config.getValue("createlotondelivery")) {
					int value = config.getInteger("createlotondelivery")
							.intValue();
					// Values other than 1 leave the default false.
					if (value == 1)
						this.createLotOnDelivery = true;
				}

			}

			if (config.hasField("lotnumberuniquecheck")) {
				// Here getInteger serves as the null check and is read again for the switch; 3 or
				// higher keeps NO.
				if (null != config.getInteger("lotnumberuniquecheck")) {
					Integer check = config.getInteger("lotnumberuniquecheck");
					switch (check.intValue()) {
					case 0:
						this.lotNumberUniqueCheck = LotUniqueCheck.NO;
						break;
					case 1:
						this.lotNumberUniqueCheck = LotUniqueCheck.YES_WARNING;
						break;
					case 2:
						this.lotNumberUniqueCheck = LotUniqueCheck.YES;
						break;
					}

				}

			}

		} catch (ConfigException e) {
			e.printStackTrace();
		}

	}

	@Override
	public LotSelectionMode getSelectLotOnOutcome() {
		return selectLotOnOutcome;

	}

	@Override
	public boolean isSelectLotOnDeliveryCorrection() {
		return this.selectLotOnDeliveryCorrection;
	}

	public LotSelectionMode getSelectLotOnReceipt() {
		return selectLotOnReceipt;
	}

	@Override
	public boolean isCreateLotOnDelivery() {
		return this.createLotOnDelivery;
	}

	@Override
	public String getDescription1() {
		return this.description1.getValue();
	}

	@Override
	public String getDescription2() {
		return this.description2.getValue();
	}

	@Override
	public String getDescription3() {
		return this.description3.getValue();
	}

	@Override
	public String getDescription4() {
		return this.description4.getValue();
	}

	@Override
	public LotPeriodType getLotSupportType() {
		return lotSupportType;
	}

	@Override
	public LotUniqueCheck getLotNumberUniqueCheck() {
		return this.lotNumberUniqueCheck;
	}

	@Override
	public int getEnterSalePrice() {
		return this.enterSalePrice;
	}

	@Override
	public int getEnterExpiryDate() {
		return this.enterExpiryDate;
	}

	@Override
	public int getEnterLotNumber() {
		return this.enterLotNumber;
	}

	@Override
	public int getEnterLotDescriptions() {

		return this.enterLotDescriptions;
	}

	@Override
	public boolean isDefaultSalePrice() {
		return this.defaultSalePrice;
	}

}
