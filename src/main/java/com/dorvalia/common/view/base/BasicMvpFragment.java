/*
 * Ties a presenter to its view for the fragment's lifetime. On creation it builds each of them
 * through the subclass factories, unless one is already present, and attaches the view only when
 * both exist. On destruction it detaches the view. getPresenter and getmView return null if a
 * factory returned null.
 */
package com.dorvalia.common.view.base;

import android.os.Bundle;

import com.dorvalia.common.view.base.mvp.BasePresenter;
import com.dorvalia.common.view.base.mvp.BaseView;

public abstract class BasicMvpFragment<P extends BasePresenter<V>,V extends BaseView> extends BasicFragment{
    private P presenter ;
    private V view ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null){
            presenter = createPresenter() ;
        }

        if (view == null){
            view = createView() ;
        }

        if (presenter != null && view != null){
            presenter.attachView(view);
        }

    }

    protected abstract P createPresenter() ;
    protected abstract V createView() ;

    public P getPresenter(){
        return presenter ;
    }

    public V getmView(){
        return view ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.detachView();
        }
    }
}
