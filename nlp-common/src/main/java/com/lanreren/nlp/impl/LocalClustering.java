/*
 * Groups items by embedding similarity in three steps. addItem keeps each item that has a
 * non-empty embedding, together with a copy of its vector. computerClustering reduces the vectors
 * by PCA, picks HDBSCAN or k-means by item count and trains a Tribuo model. assignGroups then
 * writes each item's cluster into its metadata, and does nothing until a model exists. Items
 * without an embedding go to NOISE_GROUP at once, so the row list, item list and dataset stay
 * indexed alike.
 */
package com.lanreren.nlp.impl;

import com.lanreren.llm.EVector;
import com.lanreren.nlp.ClusterIdentifier;
import com.lanreren.nlp.lang.SemanticMetadataMutable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.ojalgo.matrix.decomposition.Eigenvalue;
import org.ojalgo.matrix.decomposition.SingularValue;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.RawStore;
import org.tribuo.Example;
import org.tribuo.Model;
import org.tribuo.MutableDataset;
import org.tribuo.Prediction;
import org.tribuo.clustering.ClusterID;
import org.tribuo.clustering.ClusteringFactory;
import org.tribuo.clustering.hdbscan.HdbscanModel;
import org.tribuo.clustering.hdbscan.HdbscanTrainer;
import org.tribuo.clustering.kmeans.KMeansModel;
import org.tribuo.clustering.kmeans.KMeansTrainer;
import org.tribuo.impl.ArrayExample;
import org.tribuo.math.distance.DistanceType;
import org.tribuo.math.distance.L2Distance;
import org.tribuo.math.neighbour.NeighboursQueryFactoryType;
import org.tribuo.math.neighbour.bruteforce.NeighboursBruteForceFactory;
import org.tribuo.provenance.SimpleDataSourceProvenance;

/**
 * Clusters items by their embeddings, after an optional PCA reduction.
 *
 */
class LocalClustering implements ClusterIdentifier {

	/** Items with an embedding, indexed like the reduced dataset. */
	private List<SemanticMetadataMutable> indexedItems;

	/** Dataset of vectors with PCA reduced dimension. */
	private MutableDataset<ClusterID> reducedDataset;

	/** Clustering model. */
	private Model<ClusterID> model;

	LocalClustering(int embeddingDimension) {
		this.indexedItems = new ArrayList<>();
	}

	/**
	 * Create different parameterized features (F0, F1, F2, etc.).
	 * @param d number of features
	 * @return the feature names
	 */
	private String[] createFeatures(final int d) {
		// Reuses one cleared builder to produce the names F0 to F(d-1). d must equal the length of
		// the reduced rows, because ArrayExample pairs names with values by position.
		final StringBuilder b = new StringBuilder();
		final String[] featureNames = new String[d];
		for (int i = 0; i < d; i++) {
			b.setLength(0);
			featureNames[i] = b.append("F").append(i).toString();
		}
		return featureNames;
	}

	@Override
	public ALGORITHM computerClustering() {
		final int pcaReduction = 40;
		final int n = embeddingRows.size();
		ALGORITHM algo = ALGORITHM.NONE;
		if (n == 0) {
			return ALGORITHM.NONE;
		}
		// Chooses by row count: brute-force HDBSCAN below 200 rows, KD-tree HDBSCAN from 200 to
		// 999, and k-means from 1000 upward.
		if (n < LocalClustering.MAX_HDBSCAN_BRUTE) {
			algo = ALGORITHM.HDBSCAN_BRUTE_FORCE;
		} else if (n < LocalClustering.MAX_HDBSCAN_KD_TREE) {
			algo = ALGORITHM.HDBSCAN_KD_TREE;
		} else {
			algo = ALGORITHM.KMEANS;
		}
		int p = this.embeddingRows.get(0).length;
		double[][] x = embeddingRows.toArray(new double[0][]);
		// optional PCA to keep d <= pcaReduction components
		double[][] Xr = x;
		int d = p;
		if (n > 2) {
			// d <= min(n-1, p)
			d = Math.max(2, Math.min(pcaReduction, Math.min(p, n - 1)));
			// Below 1000 rows this takes the SVD of the centred data. From 1000 rows it
			// eigen-decomposes the p x p covariance, whose size does not grow with n.
			Xr = n < 1000 ? LocalClustering.computePcaReductionSvdOjalgo(x, n, p, d) : LocalClustering.computePcaReductionCovarianceOjalgo(x, n, p, d);
			// KD-tree HDBSCAN uses L2 distance. On unit-length rows, L2 distance orders pairs the
			// same way as cosine distance, which the brute-force branch uses.
			if (algo == ALGORITHM.HDBSCAN_KD_TREE) {
				for (double[] row : Xr) {
					EVector.normalizeD(row);
				}
			}
		}

		
		final SimpleDataSourceProvenance dataSourceProvenance = new SimpleDataSourceProvenance(algo.name(), new ClusteringFactory());
		reducedDataset = new MutableDataset<>(dataSourceProvenance, new ClusteringFactory());
		// Every example carries the same output, ClusterID 0; the trainers produce the clusters
		// themselves.
		final ClusterID unknown = new ClusteringFactory().generateOutput(0);
		final String[] featureNames = createFeatures(d);
		for (int i = 0; i < Xr.length; i++) {
			reducedDataset.add(new ArrayExample<>(unknown, featureNames, Xr[i]));
		}


		int minClusterSize, kNearestNeighbors;

		// Small sets get fixed parameters; from 200 rows, minClusterSize grows with n. For n =
		// 2000: fn = 0.05, average size 20, minClusterSize = round(0.4 * 20) = 8, and
		// kNearestNeighbors = max(2, round(0.7 * sqrt 8 ≈ 1.98)) = 2. Results are clamped to
		// 2..100 and 2..8.
		if (n < 50) {
			minClusterSize = 2;
			kNearestNeighbors = 2;
		} else if (n < 200) {
			minClusterSize = 3;
			kNearestNeighbors = 2;
		} else {
			double fn = 0.05 * Math.pow(n / 2000.0, -0.306);
			double avgSize = 1.0 / Math.max(1e-9, fn);
			int mcs = (int) Math.round(0.4 * avgSize);
			minClusterSize = Math.max(2, Math.min(100, mcs));
			int ms = (int) Math.round(0.7 * Math.sqrt(minClusterSize));
			kNearestNeighbors = Math.max(2, Math.min(8, ms));
		}
		// Uses about 80% of the cores, rounded up: 8 cores give ceil(6.4) = 7 threads, and one
		// core still gives 1.
		int threads = (int) Math.ceil(Runtime.getRuntime().availableProcessors() * 0.8);

		switch (algo) {
		case HDBSCAN_BRUTE_FORCE -> {
			NeighboursBruteForceFactory neighboursFactory = new NeighboursBruteForceFactory(DistanceType.COSINE.getDistance(), threads);
			assert kNearestNeighbors > 0;
			HdbscanTrainer trainer = new HdbscanTrainer(minClusterSize, kNearestNeighbors, neighboursFactory);
			model = trainer.train(reducedDataset);
		}
		case HDBSCAN_KD_TREE -> {
			// Rows were L2-normalized above for this case
			HdbscanTrainer trainerhdb = new HdbscanTrainer(minClusterSize, new L2Distance(), kNearestNeighbors, threads, NeighboursQueryFactoryType.KD_TREE);
			model = trainerhdb.train(reducedDataset);
		}
		case KMEANS -> {
			// For n = 1000, 20 + 1000^0.43 (about 19.5) truncates to 39 centroids. The fixed seed
			// 42 keeps the k-means++ initialisation repeatable.
			int centroids = (int) (20 + Math.pow(n, 0.43));
			KMeansTrainer kmTrainer = new KMeansTrainer(centroids,
					200,
					new L2Distance(),
					KMeansTrainer.Initialisation.PLUSPLUS,
					threads,
					42L);
			model = kmTrainer.train(reducedDataset);
		}
		default -> throw new UnsupportedOperationException("Unknown algorithm " + algo);
		}

		return algo;
	}

	public static final int MAX_HDBSCAN_BRUTE = 200;
	public static final int MAX_HDBSCAN_KD_TREE = 1000;

	/* Reduce dims (PCA) samples x p to samples x d. returns row-major double[][] */
	protected static double[][] computePcaReductionSvdOjalgo(double[][] x, int n, int p, int d) {
	    // d cannot exceed number of available principal components
	    int dEff = Math.min(d, Math.min(p, Math.max(0, n - 1)));
	    // center data
	    double[] mean = new double[p];
	    // dEff allows at most n - 1 components, since n centred rows span at most n - 1
	    // dimensions. Subtracting each column mean makes the decomposition describe variance
	    // around the mean rather than around the origin.
	    for (int j = 0; j < p; j++) {
	        double m = 0.0;
	        for (int i = 0; i < n; i++)
	            m += x[i][j];
	        mean[j] = m / Math.max(1, n);
	    }
	    double[][] Xc = new double[n][p];
	    for (int i = 0; i < n; i++) {
	        for (int j = 0; j < p; j++) {
	            Xc[i][j] = x[i][j] - mean[j];
	        }
	    }
	    MatrixStore<Double> X = RawStore.wrap(Xc);
	    SingularValue<Double> svd = SingularValue.R064.make();
	    svd.decompose(X);
	    MatrixStore<Double> V = svd.getV(); // p x p
	    // select first dEff right singular vectors (already ordered by singular value)
	    int dkeep = Math.min(dEff, (int) V.countColumns());
	    int[] cols = IntStream.range(0, dkeep).toArray();
	    MatrixStore<Double> Vd = V.columns(cols); // p x dEff
	    MatrixStore<Double> Xr = X.multiply(Vd); // samples x dEff (projection)
	    return Xr.toRawCopy2D();
	}

	/* Reduce dims (PCA) samples x p to samples x d. returns row-major double[][] */
	protected static double[][] computePcaReductionCovarianceOjalgo(double[][] x, int n, int p, int d) {
	    int dEff = Math.min(d, Math.min(p, Math.max(0, n - 1)));
	    // center data
	    double[] mean = new double[p];
	    for (int j = 0; j < p; j++) {
	        double m = 0.0;
	        for (int i = 0; i < n; i++)
	            m += x[i][j];
	        mean[j] = m / Math.max(1, n);
	    }
	    double[][] Xc = new double[n][p];
	    for (int i = 0; i < n; i++) {
	        for (int j = 0; j < p; j++) {
	            Xc[i][j] = x[i][j] - mean[j];
	        }
	    }
	    MatrixStore<Double> X = RawStore.wrap(Xc);         // samples x p
	    MatrixStore<Double> Xt = X.transpose();            // p x samples
	    MatrixStore<Double> C = Xt.multiply(X)             // p x p
	            .divide(Math.max(1, n - 1));
	   
	    // eigen-decomposition
	    Eigenvalue<Double> ed = Eigenvalue.R064.make(true);
	    ed.decompose(C);
	    MatrixStore<Double> V = ed.getV();                 // p x p
	    MatrixStore<Double> D = ed.getD();
	    // rank eigenvectors by eigenvalue desc
	    int P = (int) V.countColumns();
	    // Reads eigenvalues from the diagonal of D and sorts the column indices by descending
	    // eigenvalue. The largest-variance directions then come first, whatever order the
	    // decomposition returned.
	    double[] evals = new double[P];
	    for (int i = 0; i < P; i++)
	        evals[i] = D.get(i, i);
	    Integer[] order = new Integer[P];
	    for (int i = 0; i < P; i++)
	        order[i] = i;
	    Arrays.sort(order, (a, b) -> Double.compare(evals[b], evals[a]));
	    int keep = Math.min(dEff, P);
	    int[] top = Arrays.stream(order).limit(keep).mapToInt(ii -> ii).toArray();
	    MatrixStore<Double> Vd = V.columns(top);           // p x dEff
	    MatrixStore<Double> Xr = X.multiply(Vd);           // samples x dEff
		return Xr.toRawCopy2D();
	}

	@Override
	public void assignGroups(Consumer<SemanticMetadataMutable> callback) {
		// Before computerClustering has trained a model, no group is written and the callback is
		// never called.
		if (model == null) {
			return;
		}

		// Labels are matched to items by position, so both must hold the same number of entries.
		if (reducedDataset.size() != indexedItems.size()) {
			throw new IllegalStateException("reducedDataset and indexedItems MUST use same indexes.");
		}

		if (model instanceof HdbscanModel hdbscanModel) {
			List<Integer> trainLabels = hdbscanModel.getClusterLabels();
			if (trainLabels.size() != reducedDataset.size()) {
				throw new IllegalStateException("Dataset size and HDBSCAN training labels size differ.");
			}
			for (int i = 0; i < reducedDataset.size(); i++) {
				final int clusterId = trainLabels.get(i);
				final SemanticMetadataMutable metadata = indexedItems.get(i);
				// Labels of 0 or below are treated as noise; positive labels become group ids
				// unchanged.
				if (clusterId <= 0) {
					metadata.setGroupId(NOISE_GROUP);
				} else {
					metadata.setGroupId(clusterId);
				}
				if (callback != null) {
					callback.accept(metadata);
				}
			}

		} else if (model instanceof KMeansModel km) {
			int i = 0;
			for (Example<ClusterID> ex : reducedDataset) {
				// The k-means branch predicts each row again; a 0-based cluster 4 becomes group 5.
				Prediction<ClusterID> pred = km.predict(ex); // returns ClusterID(assignedId)
				int clusterId = pred.getOutput().getID() +1; // cluster ids are 0-based, group 0 means ungrouped
				final SemanticMetadataMutable metadata = indexedItems.get(i++);
				metadata.setGroupId(clusterId);
				if (callback != null) {
					callback.accept(metadata);
				}
			}

		} else {
			throw new IllegalStateException("Unsupported clustering model type: " + model.getClass().getName());
		}
	}

	// Keep rows in memory as double[] (Tribuo consumes double[])
	private final List<double[]> embeddingRows = new ArrayList<>();

	@Override
	public void addItem(final SemanticMetadataMutable item) {
		final EVector embedding = item.getEmbedding();
		// Missing or zero-length embeddings are never clustered, so assignGroups never reaches
		// them or passes them to its callback.
		if (embedding == null || embedding.length() == 0) {
			item.setGroupId(NOISE_GROUP);
			return;
		}
		embeddingRows.add(embedding.dblCopy());
		// Appending to both lists together keeps embeddingRows and indexedItems index-aligned.
		indexedItems.add(item);
	}

}
