/*
 * Publishes events through one serialized PublishSubject and delivers them to methods annotated
 * with @Subscribe on registered objects. register scans an object's declared methods and records
 * each annotated method with one parameter or none as a SubscriberMethod. It then subscribes that
 * method to a Flowable, filtered either by event type or by a Message code, and observed on the
 * scheduler its ThreadMode names. Four maps track subscribed types per object, methods per event
 * type, and Disposables per class and per object; register, unregister and isRegistered hold the
 * instance lock while touching them. postEvent sends a raw object, while postMessage and postCode
 * wrap a code and payload in a Message that observeCode unwraps.
 */
package com.solrelio.zong.event;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基于RxJava的事件总线，通过@Subscribe注解注册订阅方法
 */
public class RxBus {

    /**
     * Read once into a local in getInstance; volatile makes a fully built instance visible to
     * threads that skip the lock.
     */
    private static volatile RxBus instance;

    /**
     * Subscriptions grouped by the subscriber's runtime class, so all live instances of one class
     * share a list; per-object disposal strips its own entries from here.
     */
    private Map<Class, List<Disposable>> disposablesByClass = new HashMap<>();
    /**
     * Event types each registered object has methods for; a key here is what isRegistered reports,
     * and keys match by the subscriber's equals and hashCode.
     */
    private Map<Object, List<Class>> subscribedTypes = new HashMap<>();
    /**
     * Event type to every SubscriberMethod across all subscribers; delivery checks this at event
     * time, so removing an entry stops its method from running.
     */
    private Map<Class, List<SubscriberMethod>> subscriberMethodsByClass = new HashMap<>();
    /**
     * Per-object subscriptions, the ones unregister disposes through
     * disposeSubscriberSubscriptions.
     */
    private Map<Object, List<Disposable>> disposablesBySubscriber = new HashMap<>();

    /**
     * toSerialized lets the post methods be called from several threads at once; as a
     * PublishSubject it delivers only events posted after a subscription exists, with no replay.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static final String LOG_TAG = "RXBUS_LOG";

    /**
     * Double-checked locking: the second read inside the synchronized block stops two threads that
     * both saw null from creating two buses.
     */
    public static RxBus getInstance() {
        RxBus inst = instance;
        if (inst == null) {
            synchronized (RxBus.class) {
                inst = instance;
                if (inst == null) {
                    inst = new RxBus();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    private RxBus() {
    }

    /**
     * Envelope for code-tagged posts; observeCode keeps those whose code matches and whose data is
     * an instance of the wanted type, then hands subscribers the data alone.
     */
    class Message {
        private int code;//事件码
        private Object data;//事件数据

        private int getCode() {
            return code;
        }

        private Object getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Message() {

        }

        private Message(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    /**
     * MAIN maps to the Android main thread, NEW_THREAD to a dedicated new thread for the
     * subscription, CURRENT_THREAD to trampoline, which runs on the emitting thread; the default
     * branch is reached only by a constant not listed here.
     */
    private Flowable applyThreadMode(Flowable flowable, SubscriberMethod method) {
        Scheduler scheduler;
        switch (method.threadMode) {
            case MAIN:
                scheduler = AndroidSchedulers.mainThread();
                break;
            case NEW_THREAD:
                scheduler = Schedulers.newThread();
                break;
            case CURRENT_THREAD:
                scheduler = Schedulers.trampoline();
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + method.threadMode);
        }

        return flowable.observeOn(scheduler);
    }


    /**
     * Code -1 takes every posted object of the event type; any other code takes only Messages with
     * that code. Each item goes through invokeSubscriber rather than straight to the method. When
     * called from register it runs under the instance lock, which guards its writes to the
     * disposable maps.
     */
    private void subscribeMethod(final SubscriberMethod method) {

        Flowable flowable;
        if (method.code == -1) {//-1 表示不区分code
            flowable = observe(method.eventType);
        } else {
            flowable = observeCode(method.code, method.eventType);
        }

        Flowable observable = applyThreadMode(flowable, method);

        // Only an onNext consumer is given, so if invokeSubscriber throws, this subscription ends
        // and the error goes to RxJava's global error handler.
        Disposable disposable = observable.subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object object) throws Exception {
                invokeSubscriber(method, object);
            }
        });

        // Disposables are grouped by the subscriber's class and by the instance, and unregister
        // disposes only the instance's.
        addDisposable(method.subscriber.getClass(), disposable);//注册者的类
        // Example: registering one object with two annotated methods leaves two Disposables both
        // here and in its class's list.
        List<Disposable> own = disposablesBySubscriber.get(method.subscriber);
        if (own == null) {
            own = new ArrayList<>();
            disposablesBySubscriber.put(method.subscriber, own);
        }
        own.add(disposable);
    }

    /**
     * Disposes only this object's subscriptions, then removes the same Disposables from its class
     * list so other instances of that class keep theirs. Removing the map entry first makes a
     * repeat call a no-op.
     */
    private void disposeSubscriberSubscriptions(Object subscriber) {
        List<Disposable> own = disposablesBySubscriber.remove(subscriber);
        if (own != null) {
            List<Disposable> classList = disposablesByClass.get(subscriber.getClass());
            for (Disposable d : own) {
                d.dispose();
                if (classList != null) {
                    classList.remove(d);
                }
            }
        }
    }

    /**
     * Runs the subscription's method only if a record for it still sits in the list for the
     * event's runtime class: same annotation code, same subscriber, same Method. The list is
     * copied under the lock so register or unregister on another thread cannot change it mid-loop.
     */
    private void invokeSubscriber(SubscriberMethod method, Object object) {
        Class cls = object.getClass();
        List<SubscriberMethod> methodList;
        synchronized (this) {
            methodList = subscriberMethodsByClass.get(cls);
            if (methodList != null) {
                methodList = new ArrayList<>(methodList);
            }
        }
        if (methodList != null && methodList.size() > 0) {
            for (SubscriberMethod subscriberMethod : methodList) {
                Method tempMethod = subscriberMethod.method;//订阅的方法

                Subscribe subscribe = tempMethod.getAnnotation(Subscribe.class);//注解
                if (subscribe.code() == method.code) {//code
                    if (method.subscriber.equals(subscriberMethod.subscriber) && method.method.equals(subscriberMethod.method)) {
                        subscriberMethod.invoke(object);
                    }
                }
            }
        }
    }

    /**
     * Skips a record already present by SubscriberMethod.equals; register still gives a skipped
     * record its own subscription.
     */
    private void addSubscriberMethod(Class cls, SubscriberMethod subscriberMethod) {
        List<SubscriberMethod> methodList = subscriberMethodsByClass.get(cls);
        if (methodList == null) {
            methodList = new ArrayList<>();
            subscriberMethodsByClass.put(cls, methodList);
        }
        if (!methodList.contains(subscriberMethod)) {
            methodList.add(subscriberMethod);
        }
    }

    /**
     * Get-or-create list keyed by subscriber class; contains keeps one Disposable from being added
     * twice.
     */
    private void addDisposable(Class cls, Disposable disposable) {
        List<Disposable> disposableList = disposablesByClass.get(cls);
        if (disposableList == null) {
            disposableList = new ArrayList<>();
            disposablesByClass.put(cls, disposableList);
        }
        if (!disposableList.contains(disposable)) {
            disposableList.add(disposable);
        }
    }

    /**
     * Creating the entry is what makes isRegistered true, so an object with no qualifying
     * annotated method never gets one and unregister does nothing for it.
     */
    private void addSubscribedType(Object subscriber, Class subscribedType) {
        List<Class> subscribedTypeList = subscribedTypes.get(subscriber);
        if (subscribedTypeList == null) {
            subscribedTypeList = new ArrayList<>();
            subscribedTypes.put(subscriber, subscribedTypeList);
        }
        if (!subscribedTypeList.contains(subscribedType)) {
            subscribedTypeList.add(subscribedType);
        }
    }

    /**
     * Disposes every still-live subscription of a class, across all its instances, and drops those
     * entries; already disposed ones stay in the list, and the per-object map is left as is.
     */
    private void disposeSubscriptions(Class cls) {
        List<Disposable> disposableList = disposablesByClass.get(cls);//所有disposables
        if (disposableList != null) {
            Iterator<Disposable> disposableIterator = disposableList.iterator();
            while (disposableIterator.hasNext()) {
                Disposable disposable = disposableIterator.next();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposableIterator.remove();
                }
            }
        }
    }

    /**
     * Drops this subscriber's records for one event type, matched by equals, so later deliveries
     * through invokeSubscriber find nothing to run.
     */
    private void removeSubscriberMethods(Object subscriber, Class subscribedType) {
        List<SubscriberMethod> methodList = subscriberMethodsByClass.get(subscribedType);
        if (methodList != null) {
            Iterator<SubscriberMethod> subscriberMethodIterator = methodList.iterator();
            while (subscriberMethodIterator.hasNext()) {
                if (subscriberMethodIterator.next().subscriber.equals(subscriber)) {
                    subscriberMethodIterator.remove();
                }
            }
        }
    }

    /**
     * BUFFER queues events without bound when a subscriber falls behind; ofType passes instances
     * of type, subclasses included.
     */
    public <T> Flowable<T> observe(Class<T> type) {
        return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(type);
    }

    /**
     * Example: postMessage(7, "x") reaches a method annotated with code 7 whose parameter is a
     * String, and no code -1 method taking String.
     */
    public void postMessage(int code, Object model) {
        subject.onNext(new Message(code, model));
    }

    /**
     * Scans getDeclaredMethods, so annotated methods inherited from superclasses are not picked
     * up, and annotated methods with two or more parameters are skipped without notice. Each call
     * subscribes every qualifying method again, even for an object already registered.
     */
    public synchronized void register(final Object subscriber) {
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        for (final Method method : methods) {//只要方法
            if (method.isAnnotationPresent(Subscribe.class)) {//是否有注解
                Class<?>[] paramsType = method.getParameterTypes();
                if (paramsType != null && paramsType.length == 1) {//只有一个Model

                    // The single parameter's type is both the map key and the filter passed to
                    // observe or observeCode.
                    Class eventType = paramsType[0];
                    addSubscribedType(subscriber, eventType);//注册类中，有注解的方法的Model

                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    int code = subscribe.code();
                    ThreadMode threadMode = subscribe.threadMode();

                    SubscriberMethod subscriberMethod = new SubscriberMethod(subscriber, method, eventType, code, threadMode);
                    addSubscriberMethod(eventType, subscriberMethod);

                    subscribeMethod(subscriberMethod);

                } else if (paramsType == null || paramsType.length == 0) {//没有Model
                    // A no-parameter method is keyed under BusData, the payload postCode sends, so
                    // it is reached by postCode with a matching code, or by postEvent of a BusData
                    // when its code is -1.
                    addSubscribedType(subscriber, BusData.class);

                    Class eventType = BusData.class;

                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    int code = subscribe.code();
                    ThreadMode threadMode = subscribe.threadMode();
                    SubscriberMethod subscriberMethod = new SubscriberMethod(subscriber, method, eventType, code, threadMode);
                    addSubscriberMethod(BusData.class, subscriberMethod);

                    subscribeMethod(subscriberMethod);

                }
            }
        }
    }

    /**
     * True from the first recorded event type until unregister, matched by the subscriber's equals
     * and hashCode.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        return subscribedTypes.containsKey(subscriber);
    }

    /**
     * A subscriber with no recorded types is ignored; otherwise its subscriptions are disposed,
     * its records removed from each event type it used and its entry dropped, so it can be
     * registered again afterwards.
     */
    public synchronized void unregister(final Object subscriber) {
        List<Class> subscribedTypeList = subscribedTypes.get(subscriber);//找出自己注册类中的所有Model

        if (subscribedTypeList != null) {
            for (Class<?> subscribedType : subscribedTypeList) {
                // The first pass disposes everything for this object; later passes find nothing left
                // to dispose.
                disposeSubscriberSubscriptions(subscriber);//自己
                removeSubscriberMethods(subscriber, subscribedType);//自己的所有方法
            }
            subscribedTypes.remove(subscriber);
        }
    }


    /**
     * Delivered as-is to code -1 subscribers whose event type it is an instance of; code-specific
     * subscribers accept only Message envelopes.
     */
    public void postEvent(Object object) {
        subject.onNext(object);
    }

    /**
     * Keeps Message items whose code equals code and whose data is an instance of type, unwraps to
     * the data, then casts. Example: postCode(3) sends a BusData, reaching subscribers with code 3
     * and event type BusData.
     */
    private <T> Flowable<T> observeCode(final int code, final Class<T> type) {
        return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(Message.class)
                .filter(new Predicate() {
                    @Override
                    public boolean test(Object object) throws Exception {
                        return match((Message) object);
                    }

                    public boolean match(Message message) throws Exception {
                        return (message.getCode() == code && type.isInstance(message.getData()));
                    }

                })
                .map(new Function() {
                    @Override
                    public Object apply(Object object) throws Exception {
                        return extractType((Message) object);
                    }

                    public Object extractType(Message message) throws Exception {
                        return message.getData();
                    }
                })
                .cast(type);
    }

    /**
     * Uses a fresh BusData as payload so no-parameter subscriber methods annotated with this code
     * match.
     */
    public void postCode(int code) {
        subject.onNext(new Message(code, new BusData()));
    }

}
