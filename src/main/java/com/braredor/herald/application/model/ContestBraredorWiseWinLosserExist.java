/*
 * Pairs two flags that tell whether a winner and a loser exist; they are built through the Builder
 * or set directly.
 */
package com.braredor.herald.application.model;

public class ContestBraredorWiseWinLosserExist {
	private boolean winnerExist;
	private boolean losserExist;

	public static Builder builder() {
		return new Builder();
	}

	public boolean isWinnerExist() {
		return winnerExist;
	}

	public boolean isLosserExist() {
		return losserExist;
	}

	public void setWinnerExist(boolean winnerExist) {
		this.winnerExist = winnerExist;
	}

	public void setLosserExist(boolean losserExist) {
		this.losserExist = losserExist;
	}

	/**
	 * Flags left unset are false, both in the Builder and in an instance made by the class's
	 * implicit default constructor, so an untouched result reads as neither a winner nor a loser
	 * existing.
	 */
	public static class Builder {
		private boolean winnerExist;
		private boolean losserExist;
		
		private Builder() {
		}
		
		public Builder withWinnerExist( boolean winnerExist ) {
			this.winnerExist = winnerExist;
			return this;
		}
		
		public Builder withLosserExist( boolean losserExist ) {
			this.losserExist = losserExist;
			return this;
		}
		
		public ContestBraredorWiseWinLosserExist build() {
			ContestBraredorWiseWinLosserExist winrLossrExist = new ContestBraredorWiseWinLosserExist();
			winrLossrExist.setWinnerExist( winnerExist );
			winrLossrExist.setLosserExist( losserExist );
			return winrLossrExist;
		}
	}
}
