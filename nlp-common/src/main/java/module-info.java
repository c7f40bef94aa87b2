module com.lanreren.nlp.common {
    exports com.lanreren.nlp;
    exports com.lanreren.nlp.lang;

    requires transitive com.lanreren.util;
    requires com.lanreren.shared;
    // Transitive because exported signatures use types from this module, such as EVector in
    // EmbeddingsComputer, so callers need not require it themselves.
    requires transitive com.lanreren.llm;
    requires org.jspecify;
    requires org.slf4j;
    requires langdetect;
    // langdetect reads its profiles with jsonic, which uses java.sql; as automatic modules they
    // cannot require it, so it is resolved here.
    requires java.sql;
    requires org.tribuo.core;
    requires org.tribuo.clustering.core;
    requires org.tribuo.clustering.hdbscan;
    requires org.tribuo.clustering.kmeans;
    requires org.tribuo.data;
    requires org.tribuo.math;
    requires ojalgo;
    requires com.oracle.labs.mlrg.olcut;
    requires com.fasterxml.jackson.databind;
    requires com.fasterxml.jackson.core;
    requires org.apache.commons.io;
    requires langchain4j.core;
    requires langchain4j.embeddings;
}
