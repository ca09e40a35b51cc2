/*
 * Share targets, mapped to SDK media by ShareRegistry.toShareMedia.
 */
package app.share;

public enum Platform {QQ, WEIXIN, CIRCLE, WEIBO}
