// Stand-in for the PlayHaven SDK (not served by any registry): the "open" request sent when the app starts.
package v2.com.playhaven.d.d;

public class a extends v2.com.playhaven.d.b.a {
}
