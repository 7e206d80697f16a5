package app.denial;

/**
 * Why an ad request is refused; each reason is a subclass whose toString says it. The request
 * goes on only when the answer is app.ads.ShowDenial.NONE.
 */
public abstract class AdDenial {
}
