/*
 * RxJava Consumer with two behaviours chosen by a type code: it either logs a failed recent-places
 * fetch or hands the item to a mapper.
 */
package no.calvadex.mobile.reise.search;

import app.ui2.AppLog;
import app.ui2.LogFlags;
import io.reactivex.functions.Consumer;

public final class SearchConsumer implements Consumer {
    public final int type;

    public SearchConsumer(int i) {
        this.type = i;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                // Type 0 expects a Throwable and logs its string form under the SearchPresenter
                // tag; any other type passes obj to PLACE_PAIR_MAPPER.
                Throwable error = (Throwable) obj;
                boolean loggingEnabled = LogFlags.enabled;
                AppLog.i("SearchPresenter", "Failed fetching recent places " + error, true);
                return;
            default:
                SearchResultMapper.PLACE_PAIR_MAPPER.invoke(obj);
                return;
        }
    }
}
