/*
 * Holds the suspended state of AppConfigProvider.fetch. On resume, invokeSuspend stores the value
 * in result, sets the top bit of label and calls fetch again with this object, which fetch can
 * read to continue. The delegate and request fields are not written here.
 */
package app.remove.core;

import coroutines.Continuation;
import requests.Request;
import suspension.ContinuationImpl;

public final class DelegateContinuation extends ContinuationImpl {
    public AppConfigProvider delegate;
    public Request request;
    public Object result;
    public int label;
    public final AppConfigProvider owner;

    public DelegateContinuation(AppConfigProvider provider,
                                          Continuation completion) {
        super(completion);
        this.owner = provider;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
