/*
 * Detects forbidden words in text with a character trie that is filled from the Realm table of
 * SensitiveWord rows. The constructor reads every stored word in a synchronous Realm transaction
 * and inserts each one into the trie through onWordsLoaded. findSensitiveWord then lowercases the
 * input and returns the first stored word it finds. updateSensitiveWords writes new words to Realm
 * asynchronously and adds them to the trie only after the write succeeds. Both stored words and
 * checked text are lowercased, so matching ignores case.
 */
package app.util;

import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.SensitiveWordBean;
import co.lorsalin.hookup.entity.realm.SensitiveWord;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SensitiveWordFilter {

    /**
     * Lowercased prefix tree used by the constructor load, by later updates and by every lookup;
     * nothing in this class removes words from it.
     */
    private final WordTrie trie;

    /**
     * Realm results come back through this interface: the constructor uses only onWordsLoaded, and
     * queryIdByWord uses only onWordIdFound.
     */
    public interface SensitiveWordCallback {
        void onWordsLoaded(List<String> words);

        void onWordIdFound(int id);
    }

    public SensitiveWordFilter() {
        trie = new WordTrie();
        try {
            Logger.log("[Sensitive][CheckScammer]", "************初始化敏感词库************");
            // loadSensitiveWords calls back inside its transaction before it returns, so the trie
            // is filled by the time the constructor ends.
            loadSensitiveWords(new SensitiveWordCallback() {
                @Override
                public void onWordsLoaded(List<String> words) {
                    try {
                        if (words != null) {
                            Logger.log("[Sensitive][CheckScammer]", "加载敏感词：");
                            for (String word : words) {
                                if (trie != null) {
                                    trie.insert(word);//插入WordTrie
                                }
                                Logger.log("[Sensitive][CheckScammer]", "敏感词:" + word);
                            }
                        } else {
                            Logger.log("[Sensitive][CheckScammer]", "词库没有敏感词！！！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.log("[Sensitive][CheckScammer]", "************初始化敏感词库完成************");
                }

                @Override
                public void onWordIdFound(int id) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class WordTrie {

        private final TrieNode root;

        public WordTrie() {
            this.root = new TrieNode();
        }

        public void insert(String word) {
            try {
                if (TextUtils.isEmpty(word)) {
                    return;
                }
                // Lowercasing here matches findSensitiveWord, which lowercases the text; e.g.
                // inserting "SPAM" stores the path s-p-a-m.
                word = word.toLowerCase();//单词全大写或者全小写都要考虑

                TrieNode node = root;
                if (node != null) {
                    for (char c : word.toCharArray()) {
                        // Missing children are created on the way down, so words sharing a prefix,
                        // like "ab" and "abc", share nodes and differ only by the end flag.
                        if (!node.getChildren().containsKey(c)) {
                            node.getChildren().put(c, new TrieNode());
                        }
                        node = node.getChildren().get(c);
                    }
                    // Marks the last node, so a word that is a prefix of a longer one still
                    // matches; inserting the same word twice just sets the flag again.
                    node.setEndOfWord(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tries each start index in turn and walks the trie forward from it. It returns the first
         * stored word found, ordered by start index and then by shortest length, or "" when
         * nothing matches. E.g. with "ab" and "abc" stored, the text "xabc" fails at index 0 on
         * 'x'. At index 1 it reaches 'b' with the end flag set and returns "ab".
         */
        public String findMatch(String word) {
            try {
                StringBuilder stringBuilder = new StringBuilder("");
                // 从每个起始位置向后匹配，返回第一个匹配到的敏感词
                for (int index = 0; index < word.length(); index++) {
                    TrieNode node = root;
                    // Empties the buffer so that it holds only the characters read from the
                    // current start index.
                    stringBuilder.delete(0, stringBuilder.length());
                    for (int i = index; i < word.length(); i++) {
                        char c = word.charAt(i);
                        // The character is appended before the lookup, but a failed lookup
                        // abandons this start index, so only a full trie path is ever returned.
                        stringBuilder = stringBuilder.append(c);
                        node = node.getChildren().get(c);
                        //当有找不到匹配的时候，继续上述循环
                        if (node == null) {
                            break;
                        }
                        //找到匹配的词，并结束外层循环
                        if (node.getEndOfWord()) {
                            String findWord = stringBuilder.toString();
                            Logger.log("[Sensitive][CheckScammer]", "匹配到一个敏感词：" + findWord);
                            return findWord;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }
    }

    private static class TrieNode {
        private final Map<Character, TrieNode> children;
        private boolean isEndOfWord;

        public TrieNode() {
            this.children = new HashMap<>();
            this.isEndOfWord = false;
        }

        public Map<Character, TrieNode> getChildren() {
            return children;
        }

        public boolean getEndOfWord() {
            return isEndOfWord;
        }

        public void setEndOfWord(boolean endOfWord) {
            isEndOfWord = endOfWord;
        }
    }

    //遍历
    public String findSensitiveWord(String text) {
        // Null or empty text returns "" without touching the trie, the same value as no match, so
        // callers test the result for emptiness.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.toLowerCase();//识别文本转换为全小写
        // Lowercased text meets lowercased trie keys, so the returned word is lowercase, not as
        // written in the input.
        String sensitiveWords = trie.findMatch(text);
        Logger.log("[Sensitive][CheckScammer]", "*****检测文本是否包含敏感词*****");
        Logger.log("[Sensitive][CheckScammer]", "检测文本:" + text);
        Logger.log("[Sensitive][CheckScammer]", "包含敏感词:" + sensitiveWords);
        Logger.log("[Sensitive][CheckScammer]", "*****检测文本是否包含敏感词*****");
        return sensitiveWords;
    }

    //从数据库读取敏感词
    private void loadSensitiveWords(SensitiveWordCallback callback) {
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // copyFromRealm detaches the rows into plain objects, so their words stay
                        // readable after realm.close below.
                        List<SensitiveWord> data = realm.copyFromRealm(realm.where(SensitiveWord.class)
                                .findAll());

                        List<String> words = new ArrayList<>();
                        for (SensitiveWord item : data) {
                            // Words are taken as stored; insert lowercases them again and skips
                            // empty ones.
                            words.add(item.getWord());
                        }
                        if (callback != null) {
                            // The callback runs inside the transaction on the calling thread, so
                            // the trie is filled before executeTransaction returns.
                            callback.onWordsLoaded(words);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过word查询id
    public void queryIdByWord(String word, SensitiveWordCallback callback) {
        try {
            Logger.log("[Sensitive][CheckScammer]", "通过word查询敏感词id：word=" + word);
            // Empty words return without calling back. The callback also fires only when a row
            // matches, so callers get no signal for a miss.
            if (TextUtils.isEmpty(word)) {
                return;
            }
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // The match on the word column is exact and case-sensitive.
                        // updateSensitiveWords stores words in lowercase, so a word with capitals
                        // finds none of those rows.
                        List<SensitiveWord> data = realm.copyFromRealm(realm.where(SensitiveWord.class)
                                .equalTo("word", word)
                                .findAll());
                        Logger.log("[Sensitive][CheckScammer]", "查询完成！");
                        Iterator<SensitiveWord> iterator = data.iterator();
                        // Only the first matching row's id is reported, even if several rows hold
                        // the word.
                        if (iterator.hasNext()) {
                            int id = iterator.next().getId();
                            Logger.log("[Sensitive][CheckScammer]", "敏感词word=" + word + ",id=" + id);
                            if (callback != null) {
                                callback.onWordIdFound(id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            realm.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新词库
    public void updateSensitiveWords(List<SensitiveWordBean> words) {
        try {
            // A null or empty list returns at once, with no Realm write.
            if (words != null && !words.isEmpty()) {
                Logger.log("[Sensitive][CheckScammer]", "*****更新敏感词*****");
                Realm realm = Realm.getDefaultInstance();
                // executeTransactionAsync returns at once; the write runs on a background thread
                // and then either OnSuccess or OnError runs.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        try {
                            if (words != null) {
                                List<SensitiveWord> list = new ArrayList<>();
                                for (SensitiveWordBean item : words) {
                                    String word = item.getWord();
                                    // Entries with empty words are skipped here, and insert's own
                                    // empty check keeps them out of the trie too.
                                    if (TextUtils.isEmpty(word)) {
                                        continue;
                                    }
                                    SensitiveWord sensitiveWord = new SensitiveWord();
                                    sensitiveWord.setWord(word.toLowerCase());//全小写存入SensitiveWord
                                    sensitiveWord.setWi(1);
                                    sensitiveWord.setId(item.getId());
                                    list.add(sensitiveWord);
                                    Logger.log("[Sensitive][CheckScammer]", "更新敏感词:" + word + ",id=" + item.getId());
                                }
                                // Rows whose primary key already exists are overwritten rather
                                // than added as duplicates.
                                realm.copyToRealmOrUpdate(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Logger.log("[Sensitive][CheckScammer]", "*****更新敏感词成功*****");
                        //插入WordTrie
                        for (SensitiveWordBean item : words) {
                            if (trie != null) {
                                trie.insert(item.getWord());
                            }
                        }
                        realm.close();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // On failure the trie is left unchanged, so the filter keeps the words it
                        // had before.
                        Logger.log("[Sensitive][CheckScammer]", "*****更新敏感词失败*****");
                        realm.close();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
