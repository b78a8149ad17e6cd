package com.solvaro.sensmail.web.module.search;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.util.BytesRef;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the board search index that SearchService.getBoardList reads: folder "board" under the index_dir of
 * conf/index.xml, one document a post (not the deleted ones kept for their replies) with the fields that the search
 * asks: MHOST, BKEY, UKEY, LANGUAGE, SUBJECT, BODY (the text of the post), ATTACH_NAME (names of its attached files)
 * and REGDATE (yyyyMMddHHmmss, the sort key). The index is made anew from the posts when they have changed since the
 * last run; the root context runs index() every minute.
 */
@Service
public class BoardIndexService {

    private static final Logger log = LoggerFactory.getLogger(BoardIndexService.class);

    @Autowired
    protected BoardMapper boardMapper;
    @Autowired
    protected DomainInfoMapper domainInfoMapper;

    /** Digest of the posts of the last index. */
    private String lastDigest = null;

    /** The index folder of the board posts. */
    public static File getIndexDir() {
        String indexDir = ImConfLoaderEx.getInstance("index.xml").getProfileString("general", "index_dir");
        return new File(indexDir, "board");
    }

    /**
     * Makes the index anew from the posts of every domain, unless nothing changed since the last run.
     * @return the number of posts indexed, -1 when the index was left as it was
     */
    public int index() throws Exception {
        synchronized (WebHardIndexService.LOCK) {
            List<Document> documents = new ArrayList<Document>();
            StringBuilder content = new StringBuilder();
            for (DomainInfoBean domain : domainInfoMapper.getDomainList()) {
                String mhost = domain.getMhost();
                int count = boardMapper.getListAllBoardCount(mhost, null, null, null, null);
                if (count == 0) {
                    continue;
                }
                for (BoardBean post : boardMapper.getListAllBoard(mhost, null, null, null, 0, count, null)) {
                    if ("1".equals(post.getIsdel())) {
                        continue;
                    }
                    StringBuilder names = new StringBuilder();
                    for (BoardAttachBean attach : boardMapper.getBoardAttachList(mhost, post.getUkey(), BoardService.ATTACH)) {
                        names.append(attach.getFilename()).append(' ');
                    }
                    content.append(mhost).append('/').append(post.getBkey()).append('/').append(post.getUkey())
                            .append('/').append(post.getLanguage()).append('/').append(post.getSubject()).append('/')
                            .append(post.getContent()).append('/').append(names).append('\n');
                    documents.add(toDocument(post, names.toString()));
                }
            }
            String digest = ImUtils.makeMD5String(content.toString());
            File dir = getIndexDir();
            if (digest.equals(lastDigest) && dir.isDirectory()) {
                return -1;
            }
            WebHardIndexService.writeIndex(dir, documents);
            lastDigest = digest;
            log.debug("board index made: {} posts", documents.size());
            return documents.size();
        }
    }

    private Document toDocument(BoardBean post, String attachNames) {
        Date regdate = post.getRegdate() != null ? post.getRegdate() : new Date();
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(regdate);
        Document doc = new Document();
        doc.add(new TextField("MHOST", post.getMhost(), Field.Store.YES));
        doc.add(new StringField("BKEY", String.valueOf(post.getBkey()), Field.Store.YES));
        doc.add(new StringField("UKEY", post.getUkey(), Field.Store.YES));
        doc.add(new TextField("LANGUAGE", ImStringUtil.notNull(post.getLanguage()), Field.Store.YES));
        doc.add(new TextField("SUBJECT", ImStringUtil.notNull(post.getSubject()), Field.Store.YES));
        doc.add(new TextField("BODY", ImStringUtil.notNull(ImStringUtil.removeTagFromHtml(post.getContent())), Field.Store.NO));
        doc.add(new TextField("ATTACH_NAME", attachNames, Field.Store.YES));
        doc.add(new SortedDocValuesField("REGDATE", new BytesRef(date)));
        return doc;
    }
}
