-- Stands in for the app's backend: the SQLite schema of the stand-in server (router.php).
CREATE TABLE users (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserName TEXT UNIQUE NOT NULL, Password DEFAULT '',
  PhoneNumber DEFAULT '', Type DEFAULT '1', NickName DEFAULT '', Email DEFAULT '',
  QQ DEFAULT '', ComID DEFAULT '', Company DEFAULT '', Area DEFAULT '全部',
  PEndTime DEFAULT '', Checked DEFAULT '1');
CREATE TABLE company (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name DEFAULT '', ComID DEFAULT '',
  Industry DEFAULT '', Scope DEFAULT '', Corporation DEFAULT '', PublisherID DEFAULT '',
  Linkman DEFAULT '', PhoneNumber DEFAULT '', Fax DEFAULT '', Email DEFAULT '',
  Address DEFAULT '', Area DEFAULT '', UserName DEFAULT '', ImageNum DEFAULT '',
  Identification DEFAULT '1', Other DEFAULT '', Date DEFAULT '');
CREATE TABLE job (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name DEFAULT '', Industry DEFAULT '',
  Scope DEFAULT '', Corporation DEFAULT '', PublisherID DEFAULT '', UserName DEFAULT '',
  PublisherWork DEFAULT '', ComProfile DEFAULT '', Linkman DEFAULT '', PhoneNumber DEFAULT '',
  Email DEFAULT '', Address DEFAULT '', Describtion DEFAULT '', Team DEFAULT '',
  Pay DEFAULT '', City DEFAULT '', Experience DEFAULT '', Education DEFAULT '',
  ComID DEFAULT '', Company DEFAULT '', Area DEFAULT '', Nature DEFAULT '',
  Guimo DEFAULT '', ImageNum DEFAULT '', Identification DEFAULT '1', State DEFAULT '1',
  Other DEFAULT '', Date DEFAULT '');
CREATE TABLE cv (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserName DEFAULT '', NickName DEFAULT '',
  F_S DEFAULT '', Name DEFAULT '', Age DEFAULT '', Gender DEFAULT '',
  Native DEFAULT '', Marital DEFAULT '', Political DEFAULT '', Job DEFAULT '',
  Pay DEFAULT '', City DEFAULT '', Experience DEFAULT '', Education DEFAULT '',
  Major DEFAULT '', Graduation DEFAULT '', PhoneNumber DEFAULT '', Email DEFAULT '',
  Address DEFAULT '', Study DEFAULT '', Describtion DEFAULT '', Introduce DEFAULT '',
  Job_State DEFAULT '', State DEFAULT '1', Date DEFAULT '');
CREATE TABLE cvcollect (ID INTEGER PRIMARY KEY AUTOINCREMENT, CVID DEFAULT '', UserName DEFAULT '',
  NickName DEFAULT '', Date DEFAULT '');
CREATE TABLE sendcv (ID INTEGER PRIMARY KEY AUTOINCREMENT, JobID DEFAULT '', ComID DEFAULT '',
  Company DEFAULT '', UserName DEFAULT '', NickName DEFAULT '', F_S DEFAULT '',
  Job DEFAULT '', State DEFAULT '1', Opinion DEFAULT '', Date DEFAULT '');
CREATE TABLE product (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name DEFAULT '', Size DEFAULT '',
  Category DEFAULT '', Price DEFAULT '', Stock DEFAULT '', Detail DEFAULT '',
  Company DEFAULT '', Send DEFAULT '', Area DEFAULT '', Other DEFAULT '',
  ComID DEFAULT '', UserName DEFAULT '', PublisherID DEFAULT '', F_ID DEFAULT '',
  S_ID DEFAULT '', ImageNum DEFAULT '0', OldPrice DEFAULT '', SendPrice DEFAULT '',
  Sales DEFAULT '0', Visitor DEFAULT '0', State DEFAULT '1', Checked DEFAULT '1',
  Date DEFAULT '');
CREATE TABLE productcollect (ID INTEGER PRIMARY KEY AUTOINCREMENT, ProductID DEFAULT '', UserName DEFAULT '',
  NickName DEFAULT '', Date DEFAULT '');
CREATE TABLE car (ID INTEGER PRIMARY KEY AUTOINCREMENT, ProductID DEFAULT '', Name DEFAULT '',
  ComID DEFAULT '', Company DEFAULT '', UserName DEFAULT '', NickName DEFAULT '',
  howMany DEFAULT '1', Date DEFAULT '');
CREATE TABLE ddproduct (ID INTEGER PRIMARY KEY AUTOINCREMENT, UserName DEFAULT '', NickName DEFAULT '',
  ProductID DEFAULT '', ComID DEFAULT '', ComName DEFAULT '', ComPhone DEFAULT '',
  Name DEFAULT '', Num DEFAULT '', Price DEFAULT '', Remark DEFAULT '',
  SName DEFAULT '', SPhone DEFAULT '', SAddress DEFAULT '', Date DEFAULT '',
  FHDate DEFAULT '', SDDate DEFAULT '', QRDate DEFAULT '', ExpJobID DEFAULT '');
CREATE TABLE classification (ID INTEGER PRIMARY KEY AUTOINCREMENT, Category DEFAULT '', F_ID DEFAULT '0',
  S_ID DEFAULT '0');
CREATE TABLE industrylist (ID INTEGER PRIMARY KEY AUTOINCREMENT, Industry DEFAULT '');
CREATE TABLE comcg (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name DEFAULT '', Num DEFAULT '',
  Detail DEFAULT '', LinkMan DEFAULT '', PhoneNumber DEFAULT '', ComID DEFAULT '',
  Company DEFAULT '', UserName DEFAULT '', NickName DEFAULT '', Area DEFAULT '',
  Type DEFAULT '1', State DEFAULT '1', Date DEFAULT '');
CREATE TABLE expcar (ID INTEGER PRIMARY KEY AUTOINCREMENT, CarNum DEFAULT '', Size DEFAULT '',
  Mode DEFAULT '', Quality DEFAULT '', Origin DEFAULT '', Destination DEFAULT '',
  Request DEFAULT '', LinkMan DEFAULT '', PhoneNumber DEFAULT '', UserName DEFAULT '',
  NickName DEFAULT '', Area DEFAULT '', State DEFAULT '1', Date DEFAULT '');
CREATE TABLE expsend (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name DEFAULT '', Size DEFAULT '',
  Mode DEFAULT '', Quality DEFAULT '', Origin DEFAULT '', Destination DEFAULT '',
  Request DEFAULT '', LinkMan DEFAULT '', PhoneNumber DEFAULT '', ComID DEFAULT '',
  Company DEFAULT '', UserName DEFAULT '', NickName DEFAULT '', Area DEFAULT '',
  BuyerUserName DEFAULT '', State DEFAULT '1', Date DEFAULT '');
CREATE TABLE expjob (ID INTEGER PRIMARY KEY AUTOINCREMENT, CID DEFAULT '', CName DEFAULT '',
  CSize DEFAULT '', CMode DEFAULT '', CQuality DEFAULT '', COrigin DEFAULT '',
  CDestination DEFAULT '', CRequest DEFAULT '', CLinkMan DEFAULT '', CPhoneNumber DEFAULT '',
  Company DEFAULT '', ComID DEFAULT '', UserName DEFAULT '', NickName DEFAULT '',
  EName DEFAULT '', ENum DEFAULT '', CUserName DEFAULT '', CNickName DEFAULT '',
  BuyerUserName DEFAULT '', State DEFAULT '1', Latitude DEFAULT '0', Longitude DEFAULT '0',
  SaleID DEFAULT '', Date DEFAULT '');
CREATE TABLE news (ID INTEGER PRIMARY KEY AUTOINCREMENT, Title DEFAULT '', Abstract DEFAULT '',
  Content DEFAULT '', Picture DEFAULT '0', Date DEFAULT '', Article DEFAULT '',
  Organization DEFAULT '', Other DEFAULT '', Remark DEFAULT '', TallyName DEFAULT '',
  Area DEFAULT '', UserName DEFAULT '');
CREATE TABLE message (ID INTEGER PRIMARY KEY AUTOINCREMENT, Detail DEFAULT '', Type DEFAULT '',
  ComID DEFAULT '', Company DEFAULT '', UserName DEFAULT '', NickName DEFAULT '',
  Area DEFAULT '', Date DEFAULT '');
CREATE TABLE wyfactory (ID INTEGER PRIMARY KEY AUTOINCREMENT, Factory DEFAULT '', Date DEFAULT '',
  Equipment DEFAULT '', Detail DEFAULT '');
CREATE TABLE wyrent (ID INTEGER PRIMARY KEY AUTOINCREMENT, Factory DEFAULT '', LastDate DEFAULT '',
  State DEFAULT '', Detail DEFAULT '');
CREATE TABLE wycustom (ID INTEGER PRIMARY KEY AUTOINCREMENT, Company DEFAULT '', Detail DEFAULT '',
  Date DEFAULT '');
