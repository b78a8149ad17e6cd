package com.solvaro.sensmail.web.module.search;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Writes the webhard search index that SearchService.getWebHardFileList reads: folder "webhard" under the index_dir of
 * conf/index.xml, one document a webhard file with the fields that the search reads (MHOST, SUBJECT = file name,
 * BODY, GKEY, UKEY = file key, USERID, FILESIZE, RECVDATE and REGDATE = yyyyMMddHHmmss). The index is made anew from
 * the file table when the table has changed since the last run; the root context runs index() every minute.
 */
@Service
public class WebHardIndexService {

    private static final Logger log = LoggerFactory.getLogger(WebHardIndexService.class);

    /** One writer at a time on the index folders. */
    static final Object LOCK = new Object();

    @Autowired
    protected WebHardMapper webHardMapper;

    /** Digest of the file rows of the last index. */
    private String lastDigest = null;

    /** The index folder of the webhard files. */
    public static File getIndexDir() {
        String indexDir = ImConfLoaderEx.getInstance("index.xml").getProfileString("general", "index_dir");
        return new File(indexDir, "webhard");
    }

    /**
     * Makes the index anew from the file table of every domain, unless nothing changed since the last run.
     * @return the number of files indexed, -1 when the index was left as it was
     */
    public int index() throws Exception {
        synchronized (LOCK) {
            List<WebHardFileBean> files = webHardMapper.getFileListBySearchText("");
            List<Document> documents = new ArrayList<Document>();
            StringBuilder content = new StringBuilder();
            for (WebHardFileBean file : files) {
                content.append(file.getMhost()).append('/').append(file.getFkey()).append('/').append(file.getGkey())
                        .append('/').append(file.getUserid()).append('/').append(file.getFname()).append('\n');
                documents.add(toDocument(file));
            }
            String digest = ImUtils.makeMD5String(content.toString());
            File dir = getIndexDir();
            if (digest.equals(lastDigest) && dir.isDirectory()) {
                return -1;
            }
            writeIndex(dir, documents);
            lastDigest = digest;
            log.debug("webhard index made: {} files", files.size());
            return files.size();
        }
    }

    /** Writes the documents as the whole index of the folder (one writer at a time: callers hold LOCK). */
    static void writeIndex(File dir, List<Document> documents) throws IOException {
        dir.mkdirs();
        IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_48, new CJKAnalyzer(Version.LUCENE_48));
        config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
        Directory directory = FSDirectory.open(dir);
        try {
            IndexWriter writer = new IndexWriter(directory, config);
            try {
                writer.addDocuments(documents);
                writer.commit();
            } finally {
                writer.close();
            }
        } finally {
            directory.close();
        }
    }

    private Document toDocument(WebHardFileBean file) {
        Date regdate = file.getRegdate() != null ? file.getRegdate() : new Date();
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(regdate);
        Document doc = new Document();
        doc.add(new TextField("MHOST", file.getMhost(), Field.Store.YES));
        // the search asks SUBJECT:(*text*): the whole name as one lower-case term, the name itself stored
        doc.add(new StringField("SUBJECT", file.getFname().toLowerCase(), Field.Store.NO));
        doc.add(new StoredField("SUBJECT", file.getFname()));
        doc.add(new TextField("BODY", file.getFname(), Field.Store.NO));
        doc.add(new StringField("GKEY", file.getGkey(), Field.Store.YES));
        doc.add(new StringField("UKEY", file.getFkey(), Field.Store.YES));
        doc.add(new StringField("USERID", file.getUserid(), Field.Store.YES));
        doc.add(new StoredField("FILESIZE", String.valueOf(file.getFsize())));
        doc.add(new StoredField("RECVDATE", date));
        doc.add(new SortedDocValuesField("REGDATE", new BytesRef(date)));
        return doc;
    }
}
