CREATE TABLE Travelcoordinates (
    Id int IDENTITY(1,1) PRIMARY KEY,
    S_id int NOT NULL,
    datetime date NOT NULL,
    timedate time,
    fromaddress nvarchar(255),
    toaddress nvarchar(255),
    fromlatitude nvarchar(32),
    fromlangtitude nvarchar(32),
    tolatitude nvarchar(32),
    tolangtitude nvarchar(32),
    distance float,
    starttime time,
    endtime time,
    IsCancelled bit NOT NULL DEFAULT 0
);
