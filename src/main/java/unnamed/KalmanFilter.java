/*
 * Keeps a pose estimate that updateSample advances with timestamped inputs and updateGravity
 * corrects, in a Kalman-style predict-then-correct cycle. updateSample turns the nanosecond gap
 * between calls into seconds and folds the input over that interval into pose and stateMatrix.
 * updateGravity seeds pose on its first call after reset, and later builds a finite-difference
 * Jacobian and a gain to correct pose. predictMatrix extrapolates pose by a caller-given time
 * using the last sample and returns a 16-element array. Every matrix and vector is a preallocated
 * field reused on each call, so the public methods that touch them are synchronized to keep calls
 * from interleaving on these buffers.
 */
package unnamed;

public class KalmanFilter {
    /**
     * False after reset; the first updateGravity call afterwards takes the seeding branch and sets
     * it.
     */
    public boolean initialized;
    public boolean ready;
    /**
     * 0 means no previous sample, so updateSample skips propagation while it holds 0; a real
     * timestamp of 0 is treated the same way.
     */
    public long lastTimestamp;
    /**
     * Exponential average, in seconds, of the accepted sample intervals; it replaces gaps longer
     * than 0.04 s.
     */
    public float averageDelta;
    public int sampleCount;
    /**
     * The array that predictMatrix returns; the same instance comes back each time, so the next
     * call overwrites what an earlier caller still holds.
     */
    public double[] matrixBuffer = new double[16];
    public Matrix4 pose = new Matrix4();
    public Matrix4 poseCovariance = new Matrix4();
    public Matrix4 stateMatrix = new Matrix4();
    public Matrix4 processNoise = new Matrix4();
    public Matrix4 measurementNoise = new Matrix4();
    /**
     * Rewritten by updateDelta on every gravity input; its reset value 0.5625 equals 0.75 squared,
     * the value updateDelta produces at its floor.
     */
    public Matrix4 measurementVariance = new Matrix4();
    public Matrix4 tempMatrixA = new Matrix4();
    public Matrix4 jacobianMatrix = new Matrix4();
    public Matrix4 tempMatrixB = new Matrix4();
    public Vector3 gyroVector = new Vector3();
    public Vector3 rawInputVector = new Vector3();
    public Vector3 workVector = new Vector3();
    public Vector3 residualVector = new Vector3();
    public Vector3 gainVector = new Vector3();
    public Vector3 gravityVector = new Vector3();
    public Vector3 upVector = new Vector3();
    /**
     * The last input passed to updateSample; predictMatrix extrapolates from it.
     */
    public final Vector3 sampleVector = new Vector3();
    public double lastValue = 0.0;
    public double filteredDelta = 0.0;
    public boolean hasFirstSample = false;
    /**
     * Starts true and reset leaves it unchanged, as it does averageDelta, sampleCount,
     * hasFirstSample, lastValue and filteredDelta.
     */
    public boolean warmedUp = true;

    public Matrix4 transformedMatrix = new Matrix4();
    public Matrix4 tempMatrixC = new Matrix4();
    public Vector3 inverseVector = new Vector3();
    public Matrix4 scratchA = new Matrix4();
    public Matrix4 scratchB = new Matrix4();
    public Matrix4 scratchC = new Matrix4();
    public Matrix4 scratchD = new Matrix4();
    public Matrix4 scratchE = new Matrix4();
    public Matrix4 scratchF = new Matrix4();
    public Matrix4 scratchG = new Matrix4();
    public Matrix4 scratchH = new Matrix4();
    public Vector3 velocityVector = new Vector3();
    public Vector3 deltaVector = new Vector3();
    public Vector3 perturbVector = new Vector3();
    public Vector3 accumulatorVector = new Vector3();
    public Vector3 correctionVector = new Vector3();
    public Vector3 priorVector = new Vector3();
    public Vector3 errorVector = new Vector3();
    public Vector3 auxVector = new Vector3();

    public Matrix4 workMatrixS = new Matrix4();
    public Matrix4 workMatrixT = new Matrix4();
    public Matrix4 workMatrixU = new Matrix4();
    public Matrix4 workMatrixV = new Matrix4();
    public Matrix4 workMatrixW = new Matrix4();
    public Matrix4 workMatrixX = new Matrix4();
    public Matrix4 workMatrixY = new Matrix4();
    public Matrix4 workMatrixZ = new Matrix4();
    public Matrix4 workMatrixA0 = new Matrix4();

    public Quaternion solver = new Quaternion();

    public KalmanFilter() {
        // Runs reset so pose, the noise matrices and the reference vectors hold their starting
        // values before the first input arrives.
        this.reset();
    }

    /**
     * The first accepted interval seeds the average directly; later ones are weighted about 0.95
     * old to 0.05 new. Example: average 0.010 and sample 0.020 give 0.0105.
     */
    private void updateAverage(float sample) {
        if (!this.hasFirstSample) {
            this.averageDelta = sample;
            this.sampleCount = 1;
            this.hasFirstSample = true;
        } else {
            this.averageDelta = this.averageDelta * 0.95F + sample * 0.050000012F;
            // The count rises only on samples after the first, so the flag is set when the count
            // reaches 11, the eleventh accepted interval.
            if (++this.sampleCount > 10.0F) {
                this.warmedUp = true;
            }
        }
    }

    /**
     * Chains gravityVector and rawInputVector through solver, using workVector and workMatrixZ as
     * intermediates, so callers must not keep values in those two fields.
     */
    private void predictPose(Matrix4 sourcePose, Vector3 result) {
        Matrix4.a(sourcePose, this.gravityVector, this.workVector);
        this.solver.a(this.workVector, this.rawInputVector, this.workMatrixZ);
        this.solver.a(this.workMatrixZ, result);
    }

    /**
     * Entry (i, j) lands at index j*4+i; for example i=0, j=2 goes to index 8. The loops fill only
     * the 3x3 part, so the border below resets entries 3, 7, 11, 12, 13 and 14 to 0 and entry 15
     * to 1.
     */
    private double[] matrixToArray(Matrix4 matrix) {
        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 3; ++j) {
                this.matrixBuffer[j * 4 + i] = matrix.a(i, j);
            }
        }

        this.matrixBuffer[11] = 0.0;
        this.matrixBuffer[7] = 0.0;
        this.matrixBuffer[3] = 0.0;
        this.matrixBuffer[14] = 0.0;
        this.matrixBuffer[13] = 0.0;
        this.matrixBuffer[12] = 0.0;
        this.matrixBuffer[15] = 1.0;
        return this.matrixBuffer;
    }

    /**
     * Half of each new jump is blended into filteredDelta, and ratio*6.25+0.75 is capped at 7
     * before squaring. Example: lastValue 9.8, value 10.1 and filteredDelta 0 give delta 0.3,
     * filteredDelta 0.15 and ratio 1, so variance is 7 and 49 is stored. A steady input lets
     * filteredDelta decay toward 0, which gives 0.75 and 0.5625.
     */
    private void updateDelta(double value) {
        double delta = Math.abs(value - this.lastValue);
        this.lastValue = value;
        this.filteredDelta = delta * 0.5 + this.filteredDelta * 0.5;
        double ratio = this.filteredDelta / 0.15;
        double variance = Math.min(7.0, ratio * 6.25 + 0.75);
        this.measurementVariance.a(variance * variance);
    }

    /**
     * Uses workMatrixX and workMatrixY as temporaries between poseCovariance and stateMatrix; both
     * callers run it only after poseCovariance holds the current step's increment.
     */
    private void updateCovariance() {
        this.poseCovariance.d(this.workMatrixX);
        Matrix4.b(this.stateMatrix, this.workMatrixX, this.workMatrixY);
        Matrix4.b(this.poseCovariance, this.workMatrixY, this.stateMatrix);
        this.poseCovariance.b();
    }

    /**
     * Covers pose, the noise and state matrices and the reference vectors, but not the interval
     * averaging, lastValue, filteredDelta, sampleVector or the scratch buffers.
     */
    public synchronized void reset() {
        this.lastTimestamp = 0L;
        this.pose.b();
        this.poseCovariance.b();
        this.stateMatrix.a();
        this.stateMatrix.a(25.0);
        this.processNoise.a();
        this.processNoise.a(1.0);
        this.measurementNoise.a();
        this.measurementNoise.a(0.0625);
        this.measurementVariance.a();
        this.measurementVariance.a(0.5625);
        this.tempMatrixA.a();
        this.jacobianMatrix.a();
        this.tempMatrixB.a();
        this.gyroVector.a();
        this.rawInputVector.a();
        this.workVector.a();
        this.residualVector.a();
        this.gainVector.a();
        this.gravityVector.a(0.0, 0.0, 9.81);
        this.upVector.a(0.0, 1.0, 0.0);
        this.initialized = false;
        this.ready = false;
    }

    public synchronized void updateSample(Vector3 gyroInput, long timestampNs) {
        float dt;
        if (this.lastTimestamp != 0L) {
            // Nanoseconds to seconds: a gap of 10,000,000 ns gives dt = 0.01.
            dt = (float)(timestampNs - this.lastTimestamp) * 1.0E-9F;
            // A gap over 0.04 s, such as 50 ms, is replaced by a substitute and is not fed to
            // updateAverage, so a dropout does not pull up the average.
            if (dt > 0.04F) {
                if (this.warmedUp) {
                    dt = this.averageDelta;
                } else {
                    dt = 0.01F;
                }
            } else {
                this.updateAverage(dt);
            }

            // The input, combined with -dt, is turned into this step's increment in poseCovariance
            // before it is applied to pose through scratchB.
            this.residualVector.a(gyroInput);
            this.residualVector.a(-dt);
            MatrixMath.a(this.residualVector, this.poseCovariance);
            this.scratchB.a(this.pose);
            Matrix4.b(this.poseCovariance, this.pose, this.scratchB);
            this.pose.a(this.scratchB);
            this.updateCovariance();
            // processNoise is combined with dt*dt, for example 0.0001 when dt is 0.01, before it
            // is folded into stateMatrix.
            this.scratchC.a(this.processNoise);
            this.scratchC.b(dt * dt);
            this.stateMatrix.b(this.scratchC);
        }

        // Stored even on the first call, so the second call has an interval to work with.
        this.lastTimestamp = timestampNs;
        this.sampleVector.a(gyroInput);
    }

    /**
     * Uses the last updateSample input with -deltaTime, working only in inverseVector,
     * transformedMatrix and tempMatrixC, and hands the result to matrixToArray, which returns the
     * shared matrixBuffer.
     */
    public synchronized double[] predictMatrix(double deltaTime) {
        Vector3 scaledGyro = this.inverseVector;
        scaledGyro.a(this.sampleVector);
        scaledGyro.a(-deltaTime);
        Matrix4 rotation = this.transformedMatrix;
        MatrixMath.a(scaledGyro, rotation);
        Matrix4 prediction = this.tempMatrixC;
        Matrix4.b(rotation, this.pose, prediction);
        return this.matrixToArray(prediction);
    }

    public synchronized void updateGravity(Vector3 gravityInput, long timestampNs) {
        this.rawInputVector.a(gravityInput);
        // Runs before the initialized check, so the seeding call also sets lastValue and
        // measurementVariance.
        this.updateDelta(this.rawInputVector.c());
        if (this.initialized) {
            this.predictPose(this.pose, this.gyroVector);

            // numerical Jacobian: perturb each axis and measure the change in the predicted vector
            for(int i = 0; i < 3; ++i) {
                Vector3 perturb = this.perturbVector;
                perturb.a();
                // Axis i alone gets a step of 1e-7, and the prediction from the perturbed pose is
                // compared with the prediction from the unperturbed pose.
                perturb.a(i, 1.0E-7);
                MatrixMath.a(perturb, this.scratchD);
                Matrix4.b(this.scratchD, this.pose, this.scratchE);
                this.predictPose(this.scratchE, this.velocityVector);
                Vector3.b(this.gyroVector, this.velocityVector, this.deltaVector);
                // 1e7 is the reciprocal of the 1e-7 step, so the difference becomes a change per
                // unit perturbation before it is stored for axis i.
                this.deltaVector.a(1.0E7);
                this.jacobianMatrix.a(i, this.deltaVector);
            }

            // scratchF, scratchG and scratchH are reused back to back: each is read right after it
            // is written and overwritten a step or two later, so reordering these lines mixes up
            // the intermediate results.
            this.jacobianMatrix.d(this.scratchF);
            Matrix4.b(this.stateMatrix, this.scratchF, this.scratchG);
            Matrix4.b(this.jacobianMatrix, this.scratchG, this.scratchH);
            Matrix4.a(this.scratchH, this.measurementVariance, this.tempMatrixA);
            this.tempMatrixA.e(this.scratchF);
            this.jacobianMatrix.d(this.scratchG);
            Matrix4.b(this.scratchG, this.scratchF, this.scratchH);
            Matrix4.b(this.stateMatrix, this.scratchH, this.tempMatrixB);
            Matrix4.a(this.tempMatrixB, this.gyroVector, this.gainVector);
            Matrix4.b(this.tempMatrixB, this.jacobianMatrix, this.scratchF);
            this.scratchG.b();
            this.scratchG.c(this.scratchF);
            Matrix4.b(this.scratchG, this.stateMatrix, this.scratchF);
            this.stateMatrix.a(this.scratchF);
            // gainVector is turned into a correction in poseCovariance and applied to pose, and
            // then updateCovariance runs as in updateSample.
            MatrixMath.a(this.gainVector, this.poseCovariance);
            Matrix4.b(this.poseCovariance, this.pose, this.pose);
            this.updateCovariance();
        } else {
            // The first gravity input after reset only seeds pose from gravityVector and the
            // input; correction starts with the next call.
            this.solver.a(this.gravityVector, this.rawInputVector, this.pose);
            this.initialized = true;
        }
    }

    /**
     * True once updateGravity has seeded pose since the last reset.
     */
    public boolean isInitialized() {
        return this.initialized;
    }
}
