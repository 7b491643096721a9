/*
 * Transformers shared by the api classes: applySchedulers runs the call on the io scheduler and
 * delivers on the main thread; handleResult turns an HTTP error status that carries a body into
 * that body, so the server's code and message reach the response parser like any other reply, and
 * a reply without a body (a file PUT) into an ApiException.
 */
package co.lorsalin.hookup.app.http;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import co.lorsalin.hookup.network.exception.ApiException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static FlowableTransformer<String, String> handleResult() {
        return upstream -> upstream.flatMap(text -> text.isEmpty()
                ? Flowable.<String>error(new ApiException(200, "empty reply")) : Flowable.just(text))
                .onErrorResumeNext((Throwable e) -> {
                    if (e instanceof HttpException && ((HttpException) e).response() != null) {
                        ResponseBody body = ((HttpException) e).response().errorBody();
                        String text = body != null ? body.string() : null;
                        if (text != null && !text.isEmpty()) {
                            return Flowable.just(text);
                        }
                    }
                    return Flowable.error(e);
                });
    }
}
