package net.tsz.afinal;

/**
 * Stand-in for afinal's FinalHttp (net.tsz.afinal, served by no registry): the app only builds
 * one, in two getters nobody calls, so it has just its constructor.
 */
public class FinalHttp {

	public FinalHttp() {
	}
}
