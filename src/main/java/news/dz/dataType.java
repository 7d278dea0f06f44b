/*
 * Lowercase constants, so valueOf needs exactly these names, such as "news".
 */
package news.dz;

/**
 * Kind of content a category opens: an article list, a photo gallery or a video list.
 */
public enum dataType {
	news, gallery, videos
}
