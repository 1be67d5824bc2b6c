/*
 * Provides the user's study notes list as an Observable that reads through ApiFactory's cache API,
 * keyed by the caller's cacheKey. updateCache decides whether the stored entry is evicted first.
 * The class keeps no state between calls.
 */
package com.norvavel.jcpx.mvp.model.study;

import com.norvavel.libs_bean.study.MyStudyNoteBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.course.ui.mvp.contract.study.MyNotesContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class ActMyNotesModel extends BaseModel implements MyNotesContract.Model {
    @Inject
    public ActMyNotesModel() {}

    @Override
    public Observable<MyStudyNoteBean> getNoteBookList(Map<String, Object> params,String cacheKey,  boolean updateCache) {
        // The request is emitted as an Observable, not a result, so the cache API receives it
        // unsubscribed along with DynamicKey and EvictDynamicKey.
        return Observable.just(ApiFactory.getApiDataV2020Api().getUserStudyNotes(params))
                .flatMap(new Function<Observable<MyStudyNoteBean>, ObservableSource<MyStudyNoteBean>>() {
                    @Override
                    public ObservableSource<MyStudyNoteBean> apply(Observable<MyStudyNoteBean> o) throws Exception {
                        // Fresh data is guaranteed only when updateCache is true; with false, the
                        // notes stored under cacheKey can be served, so a caller that has just
                        // added or changed a note may still get the earlier list.
                        return ApiFactory.getCacheApi().getMyStudyNotes(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<MyStudyNoteBean>, MyStudyNoteBean>() {
                                    @Override
                                    public MyStudyNoteBean apply(Reply<MyStudyNoteBean> allNotesBeanCacheReply) throws Exception {
                                        // Only getData() is passed on, and the Reply wrapper and
                                        // its source information stop here.
                                        return allNotesBeanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
