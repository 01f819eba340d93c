package galnevex.net.spectratechlib_api.data;

/**
 * Runtime S3 authentication data held by TMSUpdate.
 */
public class Data_runtime_s3Auth {

    public Data_runtime_s3Auth() {
    }
}
