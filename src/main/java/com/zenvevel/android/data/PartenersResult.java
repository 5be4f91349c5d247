/*
 * Result wrapping a list of Partener entries; partners has no initializer, so getPartners returns
 * null until setPartners is called.
 */
package com.zenvevel.android.data;

import java.util.List;

public class PartenersResult extends Result {

	private static final long serialVersionUID = 8898084431407236132L;
	List<Partener> partners;

	public List<Partener> getPartners() {
		return partners;
	}

	public void setPartners(List<Partener> partners) {
		this.partners = partners;
	}

}
