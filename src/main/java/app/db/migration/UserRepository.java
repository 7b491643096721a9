/*
 * Keeps the local store of UserBean records, keyed by the imName field, in step with the app. Each
 * write method first returns on a null bean or an empty imName. It then passes realm.executeTransactionAsync three
 * things: a block that looks up the stored row and either edits its fields or merges or inserts an
 * incoming bean, a success listener, and an error listener; both listeners log and forward to an
 * optional UserCallback. Reads either return a List or a single UserBean, or hand a List to a
 * ListCallback from a listener. Every instance owns one Realm handle from its constructor, shared by
 * all methods, and close() calls realm.close() on it, so calls on an instance belong before
 * close().
 */
package app.db.migration;

import android.content.Context;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.realm.UserBean;

import io.realm.Sort;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Realm;

import java.util.List;

import app.util.DateUtils;
import app.util.Logger;

public class UserRepository {
    /**
     * Obtained once per instance in the constructor. The anonymous write blocks receive their own
     * Realm parameter, also named realm, which shadows this field inside them; the query listeners
     * have no such parameter and use this field.
     */
    private Realm realm;

    /**
     * The Context argument is accepted but never read; the handle comes from Realm.getDefaultInstance() alone.
     */
    public UserRepository(Context context) {
        realm = Realm.getDefaultInstance();
    }

    /**
     * One-off upsert that does nothing for a null user. Otherwise it creates a repository, hands
     * user and callback to upsertUser unchanged, prints anything thrown by that call, and closes
     * the repository in finally whether or not it threw.
     */
    public static void saveUser(Context context, UserBean user, UserCallback callback) {
        if (user != null) {
            UserRepository userRepository = new UserRepository(context);
            try {
                userRepository.upsertUser(user, callback);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                userRepository.close();
            }
        }
    }

    /**
     * Insert-or-merge keyed by imName that treats chatStatus differently from upsertUser. With a
     * stored row whose chatStatus is "2", the incoming status becomes "0" with no time check, and
     * a new row always gets chatStatus "0". A null user or an empty imName returns before anything
     * is written, and no callback fires.
     */
    public void updateUserInfo(final UserBean user, final UserCallback callback) {

        if (null == user) return;
        try {

            // This return inside try still exits with no callback. The outer catch only prints
            // exceptions raised while building or passing the blocks, not ones raised inside them.
            if (TextUtils.isEmpty(user.getImName())) return;

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {

                        // A null result means no stored row has this imName, which selects the
                        // insert branch below.
                        UserBean localBean = realm.where(UserBean.class).equalTo("imName", user.getImName()).findFirst();

                        if (localBean != null) {
                            Logger.log("[DB]", "异步更新：" + localBean.getImName());
                            String localStatus = localBean.getChatStatus();
                            // Example: stored "2" with incoming "1" sends "0" to the merge; stored
                            // "1" leaves the incoming status as the caller sent it.
                            if (!TextUtils.isEmpty(localStatus)
                                    && localStatus.equals(String.valueOf(2))) {
                                user.setChatStatus(String.valueOf(0));
                            }

                            // The test reads the stored row's defColor but writes the incoming
                            // bean. An empty stored colour is therefore replaced by a random
                            // avatar background in the bean handed to the merge, even if that bean
                            // already carried a colour.
                            if (TextUtils.isEmpty(localBean.getDefColor())) {
                                user.setDefColor(AppGlobal.getRandomAvatarBg());
                            }

                            // The stored row is passed first and the incoming bean second; which
                            // fields carry over is decided inside UserBean.updateUserBean.
                            UserBean.updateUserBean(localBean, user);

                        } else {
                            Logger.log("[DB]", "异步操作：" + user.getImName());

                            // New rows start with chatStatus "0" whatever the caller put in the
                            // bean.
                            user.setChatStatus(String.valueOf(0));

                            if (TextUtils.isEmpty(user.getDefColor())) {
                                user.setDefColor(AppGlobal.getRandomAvatarBg());
                            }

                            // The caller's bean object itself is handed to realm.copyToRealmOrUpdate, and only on
                            // this branch.
                            realm.copyToRealmOrUpdate(user);
                        }

                    } catch (Exception e) {
                        // Exceptions inside the block are printed and thrown again, so the
                        // transaction is cancelled and the error listener runs.
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Logger.log("[DB]", "更新成功：" + user.getImName());

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    // The failure is logged with the imName captured from the bean, then forwarded
                    // when a callback was given.
                    error.printStackTrace();
                    Logger.log("[DB]", "!!更新失败：" + user.getImName());

                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置用户为 喜欢 或不喜欢
     *
     * @param toImName
     */
    public void markUnLike(final String toImName, final String unLike, final long likeTime, final UserCallback callback) {
        // Only changes a row that already exists; an empty name returns before any callback.
        // Besides storing the given unLike value, it always sets isMyLikes to "0" and stamps
        // updateTime from DateUtils.getServerTime(). likeTime is used only in the success log and
        // is never stored.
        if (TextUtils.isEmpty(toImName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class)
                            .equalTo("imName", toImName)
                            .findFirst();
                    // Returning here leaves the store unchanged and raises nothing, so a missing
                    // user is not reported as an error from inside the block.
                    if (knocker == null) {
                        return;
                    }
                    knocker.setIsUnLike(unLike);
                    knocker.setIsMyLikes("0");
                    knocker.setUpdateTime(DateUtils.getServerTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新UN喜欢用户时间：imName = " + toImName + "，like time = " + likeTime);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新UN喜欢用户时间：imName=" + toImName);

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }


    /**
     * 标记为拉黑
     *
     * @param imName
     * @param callback
     */
    public void blockUser(final String imName, final UserCallback callback) {
        // Sets isBlock to "1" and refreshes updateTime on an existing row; unblockUser writes "0"
        // instead. No row is created for an unknown name.
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    // isBlock "1" is the value the lucky-card, like and found-user queries in this
                    // class all test.
                    knocker.setIsBlock("1");
                    knocker.setUpdateTime(DateUtils.getServerTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * The null test only guards the field. Calling close twice passes the same handle to
     * realm.close() again.
     */
    public void close() {
        if (realm != null) {
            Logger.log("[DB]", "Realm关闭");

            realm.close();
        }
    }

    /**
     * 更新lucky cards时间和状态
     *
     * @param imName
     */
    public void updateLuckyCard(final String imName, final long luckyCardTime, final String isInLuckyCard, final UserCallback callback) {
        // Stores luckyCardTime and isInLuckyCard on an existing row and refreshes updateTime.
        // These are the fields that queryRecentLuckyCardUsers, queryLuckyCardUsers and
        // getRecentLuckyCards filter and order on, so the value passed here decides where the row
        // appears there.
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setLuckyCardTime(luckyCardTime);
                    knocker.setIsInLuckyCard(isInLuckyCard);
                    knocker.setUpdateTime(DateUtils.getServerTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "异步更新lucky cards时间和状态成功：imName = " + imName + ",luckyCardsTime=" + luckyCardTime + ",isInLuckyCards=" + isInLuckyCard);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "异步更新lucky cards时间和状态失败：imName = " + imName + ",luckyCardsTime=" + luckyCardTime + ",isInLuckyCards=" + isInLuckyCard);

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }


    /**
     * 更新 match Check状态
     *
     * @param imName
     * @param callback
     */
    public void updateMatchCheck(final String imName, final String isMatchCheck, final UserCallback callback) {
        // Writes only isMatchCheck. Unlike most flag setters here, it leaves updateTime as stored.
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setIsMatchCheck(isMatchCheck);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新Match用户查看状态：imName = " + imName + "，checked = " + isMatchCheck);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新Match用户查看状态：imName=" + imName);

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 更新 like Check状态
     *
     * @param imName
     * @param callback
     */
    public void updateLikeCheck(final String imName, final String isLikeCheck, final UserCallback callback) {
        // Same shape as updateMatchCheck for isLikeCheck; updateTime is left as stored, and
        // deleteUser resets this flag to "0".
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setIsLikeCheck(isLikeCheck);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新喜欢用户查看状态：imName = " + imName + "，checked = " + isLikeCheck);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新喜欢用户查看状态：imName=" + imName);

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 更新匹配用户的Match Time时间
     *
     * @param matchTime
     */
    public void updateMatchTime(final UserBean luckyCard, final long matchTime, final UserCallback callback) {

        // Merge path for a matched user. It follows the lookup, merge or insert flow of
        // upsertUser, including the same chatStatus rule, and adds matchTime handling that keeps
        // the first match time recorded.
        if (null == luckyCard) return;

        if (TextUtils.isEmpty(luckyCard.getImName())) return;

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {

                    UserBean localBean = realm.where(UserBean.class).equalTo("imName", luckyCard.getImName()).findFirst();

                    if (localBean != null) {
                        Logger.log("[DB]", "异步更新：" + localBean.getImName());
                        // As in upsertUser, the empty-colour test reads the stored row but fills
                        // the incoming bean.
                        if (TextUtils.isEmpty(localBean.getDefColor())) {
                            luckyCard.setDefColor(AppGlobal.getRandomAvatarBg());
                        }

                        // The reset below needs three things at once: the incoming chatStatus is
                        // empty, DateUtils.isOlderThanOneDay returns false for the incoming
                        // chatTime, and the stored status is "2". Example: incoming "" with a
                        // recent chatTime and stored "2" gives "0"; incoming "1" stays "1"
                        // whatever is stored.
                        String localStatus = localBean.getChatStatus();
                        //本地已经聊天
                        if (TextUtils.isEmpty(luckyCard.getChatStatus()) && !DateUtils.isOlderThanOneDay(luckyCard.getChatTime())) {
                            if (!TextUtils.isEmpty(localStatus) && localStatus.equals(String.valueOf(2))) {
                                luckyCard.setChatStatus(String.valueOf(0));
                            }
                        }
                        // The argument applies only when the stored matchTime is 0 or negative.
                        // Example: stored 0 and argument 1700 put 1700 on the incoming bean;
                        // stored 1200 leaves the bean's own matchTime, whatever it carries, to go
                        // into the merge.
                        if (localBean.getMatchTime() <= 0) {
                            luckyCard.setMatchTime(matchTime);
                        }

                        UserBean.updateUserBean(localBean, luckyCard);

                    } else {
                        Logger.log("[DB]", "异步操作：" + luckyCard.getImName());
                        if (TextUtils.isEmpty(luckyCard.getDefColor())) {
                            luckyCard.setDefColor(AppGlobal.getRandomAvatarBg());
                        }
                        // New rows always take the argument as matchTime, ignoring any value
                        // already on the bean.
                        luckyCard.setMatchTime(matchTime);
                        realm.copyToRealmOrUpdate(luckyCard);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新成功：" + luckyCard.getImName());

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新失败：" + luckyCard.getImName());

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 更新 收到喜欢的用户的 Liked me Time时间
     *
     * @param likedMeUser
     */
    public void updateLikedMeTime(final UserBean likedMeUser, final long likedMeTime, final UserCallback callback) {

        // Same flow as updateMatchTime, with likedMeTime in place of matchTime. The argument is
        // used only when the stored likedMeTime is 0 or less, or when the row is new.
        if (null == likedMeUser) return;

        if (TextUtils.isEmpty(likedMeUser.getImName())) return;

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {

                    UserBean localBean = realm.where(UserBean.class).equalTo("imName", likedMeUser.getImName()).findFirst();

                    if (localBean != null) {
                        Logger.log("[DB]", "异步更新：" + localBean.getImName());
                        if (TextUtils.isEmpty(localBean.getDefColor())) {
                            likedMeUser.setDefColor(AppGlobal.getRandomAvatarBg());
                        }

                        String localStatus = localBean.getChatStatus();
                        //本地已经聊天
                        if (TextUtils.isEmpty(likedMeUser.getChatStatus()) && !DateUtils.isOlderThanOneDay(likedMeUser.getChatTime())) {
                            if (!TextUtils.isEmpty(localStatus) && localStatus.equals(String.valueOf(2))) {
                                likedMeUser.setChatStatus(String.valueOf(0));
                            }
                        }
                        // Example: stored likedMeTime 0 and argument 500 set 500 on the incoming
                        // bean; stored 300 keeps whatever likedMeTime the bean already holds for
                        // the merge.
                        if (localBean.getLikedMeTime() <= 0) {
                            likedMeUser.setLikedMeTime(likedMeTime);
                        }

                        UserBean.updateUserBean(localBean, likedMeUser);

                    } else {
                        Logger.log("[DB]", "异步操作：" + likedMeUser.getImName());
                        if (TextUtils.isEmpty(likedMeUser.getDefColor())) {
                            likedMeUser.setDefColor(AppGlobal.getRandomAvatarBg());
                        }
                        likedMeUser.setLikedMeTime(likedMeTime);
                        realm.copyToRealmOrUpdate(likedMeUser);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新成功：" + likedMeUser.getImName());

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新失败：" + likedMeUser.getImName());

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 插入或更新
     *
     * @param user
     * @param callback
     */
    public void upsertUser(final UserBean user, final UserCallback callback) {

        // General insert-or-merge keyed by imName, and the path saveUser takes. Unlike
        // updateUserInfo, a new row keeps the chatStatus the caller sent. A stored "2" becomes "0"
        // only when the incoming status is empty and its chatTime is not older than one day
        // according to DateUtils.isOlderThanOneDay.
        if (null == user) return;
        try {

            if (TextUtils.isEmpty(user.getImName())) return;

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {

                        UserBean localBean = realm.where(UserBean.class).equalTo("imName", user.getImName()).findFirst();

                        if (localBean != null) {
                            Logger.log("[DB]", "异步更新：" + localBean.getImName());
                            if (TextUtils.isEmpty(localBean.getDefColor())) {
                                user.setDefColor(AppGlobal.getRandomAvatarBg());
                            }

                            String localStatus = localBean.getChatStatus();
                            //本地已经聊天
                            if (TextUtils.isEmpty(user.getChatStatus()) && !DateUtils.isOlderThanOneDay(user.getChatTime())) {
                                if (!TextUtils.isEmpty(localStatus) && localStatus.equals(String.valueOf(2))) {
                                    user.setChatStatus(String.valueOf(0));
                                }
                            }

                            UserBean.updateUserBean(localBean, user);

                        } else {
                            Logger.log("[DB]", "异步操作：" + user.getImName());
                            if (TextUtils.isEmpty(user.getDefColor())) {
                                user.setDefColor(AppGlobal.getRandomAvatarBg());
                            }
                            // New row path: only defColor may have been filled in; every other
                            // field is stored as the caller set it.
                            realm.copyToRealmOrUpdate(user);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    Logger.log("[DB]", "更新成功：" + user.getImName());

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                    Logger.log("[DB]", "!!更新失败：" + user.getImName());

                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新匹配用户的额外状态
     *
     * @param imName
     * @param isExtra
     */
    public void updateExtraStatus(final String imName, final String isExtra, final UserCallback callback) {
        // Besides storing isExtra, always puts an existing row into the lucky-card set:
        // isInLuckyCard becomes "1" and luckyCardTime becomes the current normalized time, so the
        // row passes the isInLuckyCard filter of the lucky-card queries.
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setIsExtra(isExtra);
                    // One value from System.currentTimeMillis() through
                    // DateUtils.normalizeToSeconds serves both luckyCardTime and responsedTime.
                    // updateTime below comes from DateUtils.getServerTime() instead, so the two
                    // stamps need not come from the same source.
                    long serverTimestamp = DateUtils.normalizeToSeconds(System.currentTimeMillis());

                    //同时设置Lucky Card时间和状态
                    knocker.setLuckyCardTime(serverTimestamp);
                    knocker.setIsInLuckyCard("1");

                    knocker.setUpdateTime(DateUtils.getServerTime());
                    // responsedTime is written only when isExtra is exactly "1"; any other value,
                    // including null, leaves the stored one.
                    if ("1".equals(isExtra)) {
                        knocker.setResponsedTime(serverTimestamp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 更新和用户第一次聊天时间
     *
     * @param imName
     * @param firstChatTime
     */
    public void updateFirstChatTime(final String imName, final long firstChatTime, final boolean updateChatTime, final UserCallback callback) {
        // Stores firstChatTime on an existing row and, when updateChatTime is true, copies the
        // same value into chatTime. updateTime is not refreshed here.
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setFirstChatTime(firstChatTime);

                    // chatTime is what the one-day test in upsertUser, updateMatchTime and
                    // updateLikedMeTime reads from incoming beans.
                    if (updateChatTime)
                        knocker.setChatTime(firstChatTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新用户第一次聊天时间：imName = " + imName + "，firstChatTime = " + firstChatTime);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新用户第一次聊天时间：imName=" + imName);

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * 删除用户数据
     *
     * @param imName
     * @param callback
     */
    public void deleteUser(final String imName, final UserCallback callback) {
        // The row stays in the store: like, liked-me, like-check, block and extra flags are set to
        // "0", the times firstChatTime, responsedTime, chatTime, likedMeTime and myLikesTime are
        // set to 0, and updateTime is refreshed. Fields such as isUnLike, isInLuckyCard,
        // luckyCardTime and matchTime keep their stored values.
        if (TextUtils.isEmpty(imName)) {
            return;
        }
        Logger.log("[DB]删除用户：" + imName);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }

                    knocker.setIsMyLikes("0");
                    knocker.setIsLikedMe("0");
                    knocker.setIsLikeCheck("0");
                    knocker.setFirstChatTime(0);
                    knocker.setResponsedTime(0);
                    knocker.setIsBlock("0");
                    knocker.setChatTime(0);
                    knocker.setLikedMeTime(0);
                    knocker.setMyLikesTime(0);
                    knocker.setIsExtra("0");
                    knocker.setUpdateTime(DateUtils.getServerTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The success and failure prints run only when a callback was passed, so a null
                // callback leaves no trace in this log.
                if (callback != null) {
                    callback.onSuccess();
                    Logger.log("[DB]删除用户成功！：" + imName);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                if (callback != null) {
                    callback.onError(error);
                    Logger.log("[DB]删除用户失败！：" + imName);
                }
            }
        });
    }

    /**
     * 删除所有用户数据
     *
     * @param callback
     */
    public void deleteAllUsers(Context context, final UserCallback callback) {

        // Unlike deleteUser, this has no per-row logic: it hands the UserBean class to realm.delete.
        // There is no catch inside the block, so an exception there leaves it, unlike every other
        // write here. The Context argument is unused.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserBean.class);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "删除成功！");

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.log("[DB]", "删除失败！");
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Completion listener for every write. Each write checks it for null, so callers may pass null
     * when they need no result.
     */
    public interface UserCallback {
        void onSuccess();

        void onError(Throwable error);
    }


    /**
     * 按imName查询用户
     *
     * @param callback
     */
    public void queryUserByImName(String imName, final ListCallback callback) {
        // Does nothing without a callback, and imName is not checked for empty here. The list
        // reaches the callback from the listener registered with addChangeListener, not as a return value.
        // Exceptions while building the query are printed and the callback is not called.
        if (callback != null) {
            try {
                realm.where(UserBean.class).equalTo("imName", imName)
                        .findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                    @Override
                    public void onChange(RealmResults<UserBean> users) {
                        users.removeChangeListener(this);
                        // Inside the listener, realm is the instance field, because this anonymous
                        // type has no Realm parameter to shadow it. The result of realm.copyFromRealm is what
                        // the caller receives.
                        List<UserBean> bUsers = realm.copyFromRealm(users);
                        callback.onResult(bUsers);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Synchronous single lookup: returns the first element of the list from realm.copyFromRealm, or null when
     * that list is null or empty.
     */
    public UserBean findUserByImName(String imName){
        RealmResults<UserBean> bUsers = realm.where(UserBean.class).equalTo("imName", imName)
                    .findAll();
        List<UserBean> users = realm.copyFromRealm(bUsers);
        return users != null && users.size() > 0 ? users.get(0) : null;
    }


    /**
     * 显示 With lucky card标记，且是非block 和 Unlike的，未超过24小时的用户
     *
     * @param callback
     */
    public void queryRecentLuckyCardUsers(final ListCallback callback) {
        // A null callback means no query is built at all.
        if (callback != null) {
            long serverTimestamp = DateUtils.normalizeToSeconds(System.currentTimeMillis());
            // The cutoff is one day's seconds below the normalized current time: a now of
            // 1,000,000 gives 913,600, which is passed with luckyCardTime. updateExtraStatus
            // writes luckyCardTime with the same normalization, so such rows compare on the same
            // scale.
            long lastDayTimestamp = serverTimestamp - 86400L;

            realm.where(UserBean.class).equalTo("isInLuckyCard", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")//添加UnLike的条件
                    .greaterThan("luckyCardTime", lastDayTimestamp)
                    .sort("luckyCardTime", Sort.DESCENDING)
                    .findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                @Override
                public void onChange(RealmResults<UserBean> users) {
                    List<UserBean> bUsers = realm.copyFromRealm(users);
                    callback.onResult(bUsers);
                }
            });
        }
    }

    /**
     * 最多显示两个 with lucky card标记，且非block 和Unlike的用户
     *
     * @param callback
     */
    public void queryLuckyCardUsers(final ListCallback callback) {
        // Same conditions and ordering as queryRecentLuckyCardUsers, but with no one-day cutoff,
        // so older lucky cards still qualify. The count 2L keeps the first two in luckyCardTime
        // order.
        if (callback != null) {
            realm.where(UserBean.class).equalTo("isInLuckyCard", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")//添加UnLike的条件
                    .sort("luckyCardTime", Sort.DESCENDING)
                    .limit(2L)//只显示两个lucky cards
                    .findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                @Override
                public void onChange(RealmResults<UserBean> users) {
                    List<UserBean> bUsers = realm.copyFromRealm(users);
                    callback.onResult(bUsers);
                }
            });
        }
    }

    /**
     * Recently MYLikes显示条目：
     *
     * @param
     * @return
     */
    public List getRecentMyLikes() {
        // Synchronous list with isMyLikes "1" together with the isLikedMe and isBlock conditions,
        // ordered on myLikesTime with Sort.DESCENDING and count 4. Unlike the lucky-card reads it
        // has no isUnLike condition; markMyLike writes isUnLike "0" whenever it sets isMyLikes.
        RealmResults<UserBean> users = realm.where(UserBean.class)
                .equalTo("isMyLikes", "1")
                .notEqualTo("isLikedMe", "1")
                .notEqualTo("isBlock", "1")
                .sort("myLikesTime", Sort.DESCENDING)//需要对时间进行降序
                .limit(4)//只显示四个
                .findAll();
        List<UserBean> bUsers = realm.copyFromRealm(users);
        return bUsers;
    }

    /**
     * Recently lucky Cards显示条目：非block、UnLike
     *
     * @param
     * @return
     */
    public List getRecentLuckyCards() {
        // Synchronous counterpart of queryRecentLuckyCardUsers with the same one-day cutoff and
        // count 4. The cutoff is recomputed on every call, so the same rows drop out as time
        // passes.
        long serverTimestamp = DateUtils.normalizeToSeconds(System.currentTimeMillis());
        long lastDayTimestamp = serverTimestamp - 86400L;

        RealmResults<UserBean> users = realm.where(UserBean.class)
                .equalTo("isInLuckyCard", "1")
                .notEqualTo("isBlock", "1")
                .notEqualTo("isUnLike", "1")//添加UnLike的条件
                .greaterThan("luckyCardTime", lastDayTimestamp)
                .sort("luckyCardTime", Sort.DESCENDING)//需要对时间进行降序
                .limit(4)//只显示四个lucky cards
                .findAll();
        List<UserBean> bUsers = realm.copyFromRealm(users);
        return bUsers;

    }

    /**
     * like 显示，只显示非UNLIKE和非block 用户
     *
     * @param callback
     */
    public void queryLikedMeUsers(final ListCallback callback, int limit) {
        // The limit comes from the caller and goes to q unchanged. Besides isLikedMe "1", it
        // applies the isMyLikes, isBlock and isUnLike conditions that findLikedUser uses, ordered
        // on likedMeTime with Sort.DESCENDING.
        if (callback != null) {
            realm.where(UserBean.class)
                    .equalTo("isLikedMe", "1")
                    .notEqualTo("isMyLikes", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")
                    .sort("likedMeTime", Sort.DESCENDING)
                    .limit(limit)
                    .findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                @Override
                public void onChange(RealmResults<UserBean> users) {
                    List<UserBean> bUsers = realm.copyFromRealm(users);
                    callback.onResult(bUsers);
                }
            });
        }
    }

    /**
     * like 显示，只显示非UNLIKE和非block 用户
     *
     * @param callback
     */
    public void queryRemoteLikedMeUsers(final ListCallback callback) {
        // Same as queryLikedMeUsers with an extra isLikeRemote "1" condition, and a fixed count of
        // 100000L in place of a caller limit.
        if (callback != null) {
            realm.where(UserBean.class)
                    .equalTo("isLikeRemote", "1")
                    .equalTo("isLikedMe", "1")
                    .notEqualTo("isMyLikes", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")
                    .sort("likedMeTime", Sort.DESCENDING)
                    .limit(100000L)
                    .findAllAsync().addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                @Override
                public void onChange(RealmResults<UserBean> users) {
                    List<UserBean> bUsers = realm.copyFromRealm(users);
                    callback.onResult(bUsers);
                }
            });
        }
    }

    /**
     * 取消拉黑
     *
     * @param imName
     * @param callback
     */
    public void unblockUser(final String imName, final UserCallback callback) {
        // Reverse of blockUser: writes isBlock "0" and refreshes updateTime on an existing row.
        // deleteUser also clears isBlock as part of its reset.
        if (TextUtils.isEmpty(imName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class).equalTo("imName", imName).findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setIsBlock("0");
                    knocker.setUpdateTime(DateUtils.getServerTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Receives a raw List. The lists produced in this class come from realm.copyFromRealm as List<UserBean>,
     * so callers cast the elements to UserBean.
     */
    public interface ListCallback {
        void onResult(List rBeans);
    }


    /**
     * Returns the stored row for imname only when isLikedMe is "1" and it passes the isMyLikes,
     * isUnLike and isBlock conditions; otherwise it returns null. It differs from
     * findMutualLikedUser only in using s rather than g on isMyLikes.
     */
    public UserBean findLikedUser(String imname) {
        RealmResults<UserBean> userBeans = realm.where(UserBean.class)
                .equalTo("imName", imname)
                .equalTo("isLikedMe", "1")
                .notEqualTo("isMyLikes", "1")
                .notEqualTo("isUnLike", "1")
                .notEqualTo("isBlock", "1").findAll();

        List<UserBean> uBeans = realm.copyFromRealm(userBeans);
        return uBeans != null && uBeans.size() > 0 ? uBeans.get(0) : null;
    }


    /**
     * Same conditions as findLikedUser except that isMyLikes goes through g with "1". It returns
     * the first match or null when the list is null or empty.
     */
    public UserBean findMutualLikedUser(String imname) {
        RealmResults<UserBean> userBeans = realm.where(UserBean.class)
                .equalTo("imName", imname)
                .equalTo("isLikedMe", "1")
                .equalTo("isMyLikes", "1")
                .notEqualTo("isUnLike", "1")
                .notEqualTo("isBlock", "1").findAll();

        List<UserBean> uBeans = realm.copyFromRealm(userBeans);
        return uBeans != null && uBeans.size() > 0 ? uBeans.get(0) : null;
    }

    /**
     * 设置我喜欢的状态和时间
     *
     * @param callback
     */
    public void markMyLike(final String toImName, final String Likes, final long likeTime, final UserCallback callback) {
        // Stores the given Likes value in isMyLikes, clears isUnLike to "0", records likeTime as
        // myLikesTime and refreshes updateTime. This mirrors markUnLike, which sets isMyLikes "0".
        // A name with no stored row changes nothing.
        if (TextUtils.isEmpty(toImName)) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    UserBean knocker = realm.where(UserBean.class)
                            .equalTo("imName", toImName)
                            .findFirst();
                    if (knocker == null) {
                        return;
                    }
                    knocker.setIsMyLikes(Likes);
                    knocker.setIsUnLike("0");
                    knocker.setMyLikesTime(likeTime);
                    knocker.setUpdateTime(DateUtils.getServerTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.log("[DB]", "更新喜欢用户时间：imName = " + toImName + "，like time = " + likeTime);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Logger.log("[DB]", "!!更新喜欢用户时间：imName=" + toImName);

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
