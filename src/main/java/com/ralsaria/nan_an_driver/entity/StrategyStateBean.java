package com.ralsaria.nan_an_driver.entity;

/**
 * A route strategy (code 4 to 7) and whether it is switched on.
 */
public class StrategyStateBean {
	private int strategyCode;
	private boolean open;

	public int getStrategyCode() { return strategyCode; }
	public boolean isOpen() { return open; }
	public void setOpen(boolean open) { this.open = open; }
}
