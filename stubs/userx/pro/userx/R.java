// Stand-in for the R class of pro.userx:UserX (not served here). A library's R ids are the app's ids of
// the same names, so its id "title" is the app's R.id.title (the app's layouts' @id/title), which is
// the view the callers look up with it.
package pro.userx;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int title = kz.meltetra.music.R.id.title;
    }
}
