// Stand-in for the PlayHaven SDK (not served by any registry): a model object a purchase refers to; the callers only pass it on.
package v2.com.playhaven.model;

public class c {
}
